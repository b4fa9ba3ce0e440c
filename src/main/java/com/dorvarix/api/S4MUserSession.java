package com.dorvarix.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvarix.sevices.S4MAnalyticConstants;

import java.util.UUID;

/**
 * S4M user session: a session id and the time it was last used, kept in the "S4M_Shared_Prefs"
 * preferences so every instance on the same context sees the same session.
 */
public class S4MUserSession {

    /** Shared Preferences name, the same as S4MAnalytic's **/
    private static final String PREFS_NAME = "S4M_Shared_Prefs";

    /** Preferences key of the session id **/
    private static final String SESSION_ID = "session_id";

    private final SharedPreferences mPreferences;

    public S4MUserSession(Context context) {
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the current session id, or null when no session was started
     */
    public String getUserSessionId() {
        return mPreferences.getString(SESSION_ID, null);
    }

    /**
     * Starts a new session: a new id, used now.
     */
    public void initUserSession() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(SESSION_ID, UUID.randomUUID().toString());
        editor.putLong(S4MAnalyticConstants.LAST_DATE, System.currentTimeMillis());
        editor.commit();
    }

    /**
     * @param lifeSession
     *            life time of a session in milliseconds
     * @return true when a session exists and was last used less than lifeSession ago
     */
    public boolean isValidSession(int lifeSession) {
        if (getUserSessionId() == null) {
            return false;
        }
        long lastUsed = mPreferences.getLong(S4MAnalyticConstants.LAST_DATE, 0);
        return System.currentTimeMillis() - lastUsed < lifeSession;
    }

    /**
     * @param date
     *            time of the last use of the session, in milliseconds
     */
    public void setLastUsedSession(long date) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(S4MAnalyticConstants.LAST_DATE, date);
        editor.commit();
    }

    /**
     * Ends the session: its id and last use are removed.
     */
    public void resetUserSession() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(SESSION_ID);
        editor.remove(S4MAnalyticConstants.LAST_DATE);
        editor.commit();
    }

}

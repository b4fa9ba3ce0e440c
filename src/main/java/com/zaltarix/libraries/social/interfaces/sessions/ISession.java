package com.zaltarix.libraries.social.interfaces.sessions;

import android.support.v4.app.FragmentManager;

import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;

/**
 * A session with a social network. Opening reports back through the listener, since it may need
 * a stored token, a request or a login page shown through the fragment manager.
 */
public interface ISession {

    void openSession(ITaskResultListener<ISession> resultListener, FragmentManager fragmentManager);

    /**
     * @param sessionLoginBehavior how to log in when no token is stored, as defined by each session
     */
    void openSession(int sessionLoginBehavior, ITaskResultListener<ISession> resultListener, FragmentManager fragmentManager);

    /**
     * Closes the session and keeps the stored token.
     */
    void close();

    /**
     * Removes the stored token, then closes the session.
     */
    void closeAndClearTokenInformation();

    boolean isShareAllowed();

    void share();

    DGSessionState getState();
}

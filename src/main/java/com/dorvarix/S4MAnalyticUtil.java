package com.dorvarix;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebSettings;

import com.dorvarix.sevices.S4MAnalyticConstants;
import com.dorvarix.utils.Logr;

import java.util.HashMap;
import java.util.UUID;

/**
 * S4M helpers for the values of the "S4M_Shared_Prefs" preferences and of the device that go
 * with the requests.
 */
public class S4MAnalyticUtil {

	/** Shared Preferences name **/
	private static final String PREFS_NAME = "S4M_Shared_Prefs";

	/** Provider of the Facebook app giving the attribution id of the device **/
	private static final Uri FACEBOOK_ATTRIBUTION_ID_URI = Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider");

	private static final String FACEBOOK_ATTRIBUTION_ID_COLUMN = "aid";

	/**
	 * Get the user agent of the browser of the device.
	 *
	 * @param context parameter used to store the application default context.
	 * @return the web view's default user agent, or the system's http agent before API 17.
	 */
	public static String getDefaultUserAgentString(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return WebSettings.getDefaultUserAgent(context);
		}
		return System.getProperty("http.agent");
	}

	/**
	 * Get the id of this installation of the application, made once and kept in preferences.
	 *
	 * @param context parameter used to store the application default context.
	 * @return the CRM application id.
	 */
	public static synchronized String getCrmAppId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String crmAppId = preferences.getString(S4MAnalyticConstants.CRM_APP_ID, null);
		if (crmAppId == null) {
			crmAppId = UUID.randomUUID().toString();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(S4MAnalyticConstants.CRM_APP_ID, crmAppId);
			editor.commit();
		}
		return crmAppId;
	}

	/**
	 * Add the install sources to the request parameters: the referrer id stored by
	 * S4MReferrerReceiver ("uc") and the Facebook attribution id ("ud"), each when known.
	 *
	 * @param headersParams HashMap parameter used to store the request parameters.
	 * @param context parameter used to store the application default context.
	 */
	public static void initReffererAndFBattrsForWS(HashMap<String, String> headersParams, Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String referrerId = preferences.getString(S4MAnalyticConstants.REFERRER_ID, null);
		if (referrerId != null) {
			headersParams.put(S4MAnalyticConstants.UC_CONFIG_REFFERER_ID, referrerId);
		}
		String facebookAttrId = getFacebookAttributionId(context);
		if (facebookAttrId != null) {
			headersParams.put(S4MAnalyticConstants.UD_CONFIG_FACEBOOK_ATTR_ID, facebookAttrId);
		}
	}

	/**
	 * @return the attribution id the Facebook app gives, or null when it is not installed.
	 */
	private static String getFacebookAttributionId(Context context) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(FACEBOOK_ATTRIBUTION_ID_URI,
					new String[] { FACEBOOK_ATTRIBUTION_ID_COLUMN }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndex(FACEBOOK_ATTRIBUTION_ID_COLUMN));
			}
		} catch (Exception e) {
			Logr.w("No Facebook attribution id: " + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}

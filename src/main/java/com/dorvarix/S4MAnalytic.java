package com.dorvarix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;

import com.dorvarix.api.S4MAnalyticApi;
import com.dorvarix.api.S4MUserSession;
import com.dorvarix.callback.S4MAnalyticCallBack;
import com.dorvarix.model.S4MActionDataObject;
import com.dorvarix.model.S4MBrowsingDataObject;
import com.dorvarix.model.S4MDataObject;
import com.dorvarix.model.S4MLeadDataObject;
import com.dorvarix.model.S4MPurchaseDataObject;
import com.dorvarix.model.S4MRequest;
import com.dorvarix.model.S4MSearchDataObject;
import com.dorvarix.model.S4MShareDataObject;
import com.dorvarix.model.S4MSubscriptionDataObject;
import com.dorvarix.model.S4MUnSubscriptionDataObject;
import com.dorvarix.model.S4MUserDataObject;
import com.dorvarix.model.ServiceStatus;
import com.dorvarix.sevices.S4MAnalyticConstants;
import com.dorvarix.utils.Logr;
import com.dorvarix.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Process-wide tracking session. It builds event and user-update requests and hands them to
 * S4MCacheProcess for storage. Persistent state lives in the "S4M_Shared_Prefs" preferences:
 * trackId, firstrun, app_version, activation, auto-close, service status and pending-event flags.
 */
public class S4MAnalytic {

	/** S4M UID (TrackId) value.**/
	private String mTrackId;
	private String mUserAgent;
	private String deviceTokenId;
	/**
	 * mTrackStatus moves to INITIALIZED only after init accepts a non-empty track id, and back
	 * only in stopSession.
	 */
	private static final int SESSION_STATE_NOT_INITIALIZED = 0;
	private static final int SESSION_STATE_INITIALIZED = 1;

	/**
	 * Singleton instance of the tracking session.
	 */
	private static S4MAnalytic instance = null;

	/**
	 * Tracking mode codes for startTrackAutoEvents; any other value queues nothing.
	 */
	private static final int SESSION_TRACK_INSTALL = 11;
	private static final int SESSION_TRACK_OPEN = 22;
	private static final int SESSION_TRACK_UPDATE = 33;

	private boolean mEnableHttps;
	private boolean mEnableDebugMode;
	private String mPluginType;
	private String mPluginVersion;
	private S4MAnalyticConstants.LocalEnv mConfigEnv;

	/**init tracking session state**/
	private int mTrackStatus = SESSION_STATE_NOT_INITIALIZED;

	/** Context parameter used to store the application default context.**/
	private Context mContext;

	/** Thread used to check the S4M service status.**/	
	private CheckingDateThread mCheckingDateThread;

	/**S4M Cache session Manager **/
	private S4MCacheProcess mCache;

	/** Static String to notify session is not initialized.**/
	private static String SESSION_NOT_AVAILABLE = "Session must be intialized use init method";

	/** Prefix of the S4M referrer query parameter**/
	private static String S4M_URL = "s4m_id=";

	/** Current tracking mode (install, update, open)**/ 
	private int mTarckingMode =SESSION_TRACK_INSTALL;

	/** Whether the install tracking is currently deferred**/ 
	private boolean installDeferred=false;

	/**
	 * Flag to enable or not the feature of install deferring.<br/>
	 * Default is True.
	 */
	private boolean mEnableInstallDeffering=true;

	/**
	 * Amount of time before deferring is considered executed even if we have not received referrer intent.<br/>
	 * Default is 5s.
	 */
	private int mInstallDeferringDelay=5;

	/** Shared Preferences name **/
	private static final String PREFS_NAME = "S4M_Shared_Prefs"; 

	/** Instance of Service Callback **/
	private S4MAnalyticCallBack s4mAnalyticCallBack=null;

	/**
	 * To set the latitude parameters to the request.
	 * Default value is -1
	 */
	private float latitude = -1;

	/**
	 * To set the longitude parameters to the request.
	 * Default value is -1.
	 */
	private float longitude = -1;

	/**
	 * Application User ID
	 * Default value is null.
	 */
	private String AppUserID;

	/**
	 * For internal use only.
	 * Life time value of the session.
	 */
	private int mLifeSession;

	/**
	 * Open UDID
	 * Default Value is null.
	 */
	private String mOpenUDID;

	/**
	 * IDFA
	 * Default Value is null.
	 */
	private String mIDFA;

	/**
	 * IDFV
	 * Default Value is null.
	 */
	private String mIDFV;

	/**
	 * TRUSTe Id
	 * Default Value is null.
	 */
	private String mTRUSTeID;

	/**
	 * OpenIdfa
	 * Default Value is null.
	 */
	private String mOpenIDFA;

	/**
	 * AdtruthID
	 * Default Value is null.
	 */
	private String mAdTruthID;

	/**
	 * AndroidId
	 * Default Value is null.
	 */
	private String mAndroidId;

	/**
	 * DeviceId
	 * Default Value is null.
	 */
	private String mDeviceId;

	/**
	 * SerialId
	 * Default Value is null.
	 */
	private String mSerialNumber;

	/**
	 * Automatic close event flag.
	 * Default Value is true.
	 */
	private volatile boolean mIsAutoclose=true;

	private String mFaceBookAttrId;

	/**
	 * Tracking session object constructor
	 *
	 * @param context parameter used to store the application default context
	 */
	private S4MAnalytic(Context context) {
		mContext = context;
		mCache = new S4MCacheProcess(mContext);
	}

	/**
	 * Set the install event callBack.
	 *
	 * @param s4mAnalyticCallBack :  The S4M Analytic call back
	 */
	public void setInstallEventCallBack(S4MAnalyticCallBack s4mAnalyticCallBack){
		this.s4mAnalyticCallBack = s4mAnalyticCallBack;
	}

	/**
	 * Get default access to the tracking session.
	 * @param context parameter used to store the application default context.
	 */
	public synchronized static S4MAnalytic getInstance(Context context) {

		// Only the first context is kept. Later calls return the existing instance and ignore
		// their argument. This check ensures mContext is never null for an instance obtained here.
		if(context == null){
			throw new IllegalArgumentException("context cannot be null");
		} 
		if (instance == null) {
			instance = new S4MAnalytic(context);
		}
		return instance;
	}

	/**
	 * General init with Track ID tracking mode.
	 *
	 * @param trackId: The track Id of the mobile or web application.
	 * @param configEnv: The configuration environment {@link S4MAnalyticConstants.LocalEnv}.
	 * @param enableDebugMode: {@code true} Enable Debug mode for development sandbox, {@code false} disable Debug mode
	 * @param enableHttps: {@code true} Enable HTTPS mode for network communication, {@code false} disable HTTPS mode
	 * @param s4mAnalyticCallBack: {@link S4MAnalyticCallBack}
	 */
	public void init(final String trackId,S4MAnalyticConstants.LocalEnv configEnv,boolean enableDebugMode,boolean enableHttps,S4MAnalyticCallBack s4mAnalyticCallBack){
		initWithTrackId(trackId, configEnv, enableDebugMode, enableHttps, s4mAnalyticCallBack);
	}

	/**
	 * General init with Track ID tracking mode.
	 *
	 * @param trackId: The track Id of the mobile or web application.
	 * @param configEnv: The configuration environment {@link S4MAnalyticConstants.LocalEnv}.
	 * @param enableDebugMode: {@code true} Enable Debug mode for development sandbox, {@code false} disable Debug mode
	 * @param enableHttps: {@code true} Enable HTTPS mode for network communication, {@code false} disable HTTPS mode
	 * @param s4mAnalyticCallBack: {@link S4MAnalyticCallBack}
	 */
	public void initWithTrackId(final String trackId,S4MAnalyticConstants.LocalEnv configEnv,boolean enableDebugMode,boolean enableHttps,S4MAnalyticCallBack s4mAnalyticCallBack) {
		/* check context parameter **/
		if (mContext == null) {
			Logr.e("context cannot be null");
		} else {
			/** Init UserAgent **/
			if (mUserAgent == null) {
				// Computed on the first init only and reused afterwards.
				mUserAgent = S4MAnalyticUtil.getDefaultUserAgentString(mContext);
			}
			/** Debug Mode **/
			this.mEnableDebugMode = enableDebugMode;
			Logr.initLogr(mEnableDebugMode);
			/**Http Mode **/
			this.mEnableHttps = enableHttps;
			/**Environment parameter**/
			setConfigEnv(configEnv);
			/**Set Callback when calling init method**/
			if (s4mAnalyticCallBack != null) {
				// A null callback leaves any previously set one in place.
				setInstallEventCallBack(s4mAnalyticCallBack);
			}
			/**Create instance of CacheProcess**/
			if (mCache == null) {
				mCache = new S4MCacheProcess(mContext);
			}
			/**Set configenv parameter for CacheProcess **/
			mCache.setConfigEnv(configEnv);
			/**Check trackId value on Shared preferences **/
			SharedPreferences mShared = getSharedPreferences(mContext);
			String trackInitialized = mShared.getString("trackId", null);
			// Initialization stops only when neither the argument nor preferences hold a track id.
			final boolean exitInit = trackId == null && trackInitialized == null;
			/**exit if no Check trackId is set**/
			if (exitInit) {
				Logr.w("No TrackId is initialized then no tracking for the current session");
			} else {
				/**get value for trackId initialized in Share preferences **/
				String tmpTrackId = trackId; 
				// A stored track id always wins over the argument. After the first successful
				// init, a different trackId passed later is ignored until preferences are cleared.
				if (trackInitialized != null) {
					tmpTrackId = trackInitialized;
					Logr.i("The TrackId is already initialized");
				}
				// tmpTrackId cannot be null here, because exitInit has already excluded the case
				// where both sources are null.
				if (tmpTrackId.length() ==0 ){
					Logr.e("TrackId should not be an empty string");
				}else{
					/** Set value of trackId in global variable **/
					setTrackId(tmpTrackId);
					// Every tracking call checks this state, so events sent before a successful
					// init are dropped with an error log.
					mTrackStatus = SESSION_STATE_INITIALIZED;
					/** Set Up trackId parameter for CacheProcess**/
					if (mCache != null) {
						mCache.setTrackId(tmpTrackId);
					}
					startService(mContext);
				}
			}
		}
	}

	/**
	 * Start S4M services.
	 *
	 * @param context parameter used to store the application default context.
	 */
	private void startService(Context context){
		Intent intent = new Intent(context, S4MService.class);
		context.startService(intent);
	}

	/**
	 * Stop S4M services.
	 *
	 * @param context parameter used to store the application default context.
	 */
	private void stopService(Context context){
		Intent intent = new Intent(context, S4MService.class);
		context.stopService(intent);
	}

	/**
	 * init generic Params to any events
	 *
	 * @param headersParams : HashMap parameter used to store the request parameters.
	 */
	@SuppressLint("NewApi")
	private void initDataParams(HashMap<String,String> headersParams){

		/**Event date paramater**/
		String datePms = Utils.getDatetime();
		if (datePms != null){
			headersParams.put("ea", datePms);
		}

		/**Software version for the user device.**/
		if(mContext != null){
			String appVersionNumber = Utils.getVerisonName(mContext);
			if (appVersionNumber != null){
				headersParams.put("eb", appVersionNumber);
			}
		}

		/**User agent of the browser parameter.**/
		String userAgent = mUserAgent;
		headersParams.put("da", userAgent);

		/**User device type informations.**/
		if (headersParams != null) {
			String model = Utils.getDeviceMark();
			headersParams.put("db", model);
		}
		if (headersParams != null) {
			String name = Utils.getDeviceModel();
			headersParams.put("dc", name);
		}

		/**Screen size parameter.**/
		if (headersParams != null) {
			Point size = Utils.getRealScreenSize(mContext);
			if (size != null) {
				int width = size.x;
				int height = size.y;
				headersParams.put("dd", String.valueOf(width));
				headersParams.put("de", String.valueOf(height));
			} 
		}

		/**Pixel ratio for the user device.**/
		headersParams.put("df", String.valueOf(Utils.getDeviceRatio(mContext)));

		/**Build date of the user device.**/
		if (headersParams != null) {
			long timeDtae= Build.TIME;
			Date buildDate = new Date(timeDtae);
			String builTime = Utils.getDatetime(buildDate);
			headersParams.put("dg", builTime);
		}

		/**Language of the user device.**/
		String lang = Locale.getDefault().getLanguage();
		//here just language on two letter to be adapted on platform
		if (lang != null) {
			headersParams.put("dh", lang);
		}

		/**User device Operating system type.**/
		headersParams.put("di", "Android");

		/**User device Operating system Version.**/
		headersParams.put("dj", android.os.Build.VERSION.RELEASE);

		/**OS Build Informations.**/
		if (headersParams != null) {
			String deviceOsBuild = Utils.getDeviceOsBuild();
			headersParams.put("dk", deviceOsBuild);
		}

		/**Location Informations.**/
		initLatLongParams(headersParams);

		/** Token Push Notification. **/
		if (getToken() != null && headersParams != null) {
			headersParams.put("ue", getToken());
		}

		/**SH1 encoding UID**/
		String sh1_query_string = (Utils.SHA1FromEmpty());
		headersParams.put("em",sh1_query_string);

		/**SDK Informations**/
		headersParams.put("el", "2.2.6");
		if (mPluginType != null) {
			headersParams.put("eaa", mPluginType);
		}
		if (mPluginVersion != null) {
			headersParams.put("eab", mPluginVersion);
		}
		if (mContext != null){
			String code = Utils.getAppStoreCountryCode(mContext);
			if (code != null) {
				headersParams.put("uu", code);
			}
		}
		//********************Attribution Need Ids******************************** 

		/** IDFV Parameter. **/
		if (mIDFV != null) {
			// Identifiers set through the setters are sent only when non-null. Since init can
			// queue install, update or open on its own, they must be set before init to appear in
			// those events.
			headersParams.put("ut", mIDFV);
		}

		/** IDFA Parameter. **/
		if (mIDFA != null) {
			headersParams.put("ub", mIDFA);
		}

		/** TRUSTe Id user Id. **/
		if (mTRUSTeID != null) {
			headersParams.put("uv", mTRUSTeID);
		}

		/** Open Udid user Id. **/
		if (mOpenUDID != null) {
			headersParams.put("uw", mOpenUDID);
		}

		/** Open Idfa user Id. **/
		if (mOpenIDFA != null) {
			headersParams.put("ux", mOpenIDFA);
		}

		/** AdTruth user Id. **/
		if (mAdTruthID != null) {
			headersParams.put("uac", mAdTruthID);
		}

		//********************Android Ids***************************************** 

		/** Android Id user Id. **/
		if (mAndroidId != null) {
			headersParams.put("uad", mAndroidId);
		}

		/** DeviceId user Id. **/
		if (mDeviceId != null) {
			headersParams.put("uae", mDeviceId);
		}

		/** Serial Number Id. **/
		if (mSerialNumber != null) {
			headersParams.put("uaf", mSerialNumber);
		}

	}

	/**
	 * init Install parameters to any events
	 *
	 * @param headersParams : HashMap parameter used to store the request parameters.
	 */
	@SuppressLint("DefaultLocale")
	private void AddInstallParams(HashMap<String,String> headersParams){
		/**http Header paramater**/
		headersParams.put("dm", "gzip");
		//Charset
		Charset chset = Charset.defaultCharset();
		// For example, a default charset "UTF-8" is sent as "utf-8". Only install events carry the
		// fields added here.
		String encoding = chset.displayName().toLowerCase();
		if (encoding != null) {
			headersParams.put("dn", encoding);
		}
		/**Device carrier parameter**/
		if (headersParams != null) {
			String carnName = Utils.getDeviceCarrier(mContext);
			headersParams.put("do", carnName);
		}

		if (headersParams != null) {
			String networkOperator = Utils.getNetworkOperator(mContext);
			headersParams.put("dp", networkOperator);
		}
	}

	/**
	 * Automatic tracking of S4M Install event every time the app is launched for the first time.
	 *
	 */
	public void autoTrackInstall(boolean comeFromForeground) {
		// Check if app is being launched for first time
		SharedPreferences preferences = getSharedPreferences(mContext);
		boolean firstrun = preferences.getBoolean("firstrun", true);
		String referrerId = preferences.getString("referrerId",null);

		//defer the tracking of install so we get chance to await for referrer
		if (comeFromForeground && firstrun && referrerId==null && mEnableInstallDeffering) {
			Logr.i("Install tracking is deferred since referrer not yet known.");
			installDeferred=true;
			Timer timer = new Timer();
			timer.schedule(new DeferredAutoTrackInstallTask(), mInstallDeferringDelay * 1000);
		}else {
			deferredAutoTrackInstall(comeFromForeground);
		}
	}

	/**
	 * Runs on the Timer's own thread so the launching thread is not blocked. It passes true so the
	 * disabled-tracking branch in deferredAutoTrackInstall still applies.
	 */
	class DeferredAutoTrackInstallTask extends TimerTask {
	    //timertask because we should not block the UI with 'sleep'
		public void run() {
			deferredAutoTrackInstall(true);
		}
	}

	/**
	 * Automatic tracking of S4M Install event every time the app is launched for the first time.
	 *
	 */
	private void deferredAutoTrackInstall(boolean comeFromForeground) {
		// Cleared before any check can return, so threads waiting in checkService stop waiting
		// even when the session is not initialized and nothing is sent.
		installDeferred=false;
		// With tracking disabled the mode must still be worked out here, so that a pending install
		// or open can be flagged for replay by activateTracking.
		if (checkServiceWithoutActivation()) { //not calling anmy checkservice-based method here since we dont need datainit before service is on
			// Check if app is being launched for first time
			SharedPreferences preferences = getSharedPreferences(mContext);
			boolean firstrun = preferences.getBoolean("firstrun", true);
			String version = Utils.getVerisonName(mContext);

			// A first run stores the current version so a later launch can compare against it.
			// firstrun itself stays true until startTrackAutoEvents actually queues the install,
			// so an install that was only flagged is still treated as an install on the next
			// launch.
			if (firstrun) {
				if (version!=null){
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("app_version", version);
					editor.commit();
				}
				mTarckingMode = SESSION_TRACK_INSTALL;
			} else {
				// No stored version, or a different one, means update; an equal one
				// (case-insensitive) means open. A null current version never equals the stored
				// one, so it always yields update.
				String oldApp = preferences.getString("app_version", null);
				// First run on existed app means updating
				if (oldApp == null) {
					mTarckingMode = SESSION_TRACK_UPDATE;
				} else if (!oldApp.equalsIgnoreCase(version)) {
					mTarckingMode = SESSION_TRACK_UPDATE;
				} else {
					mTarckingMode = SESSION_TRACK_OPEN;
				}
			}

			// With tracking disabled, a foreground launch flags an install or open in preferences
			// instead of queuing it. An update is neither flagged nor sent. Because app_version is
			// not rewritten on this path, the same update is detected again on the next launch. A
			// call with comeFromForeground false skips this branch and queues the event even while
			// tracking is disabled.
			if (!isTrackingActivated() && comeFromForeground) {
				// Tracking disabled: remember the pending install/open event so it is sent on activation
				if (mTarckingMode == SESSION_TRACK_INSTALL) {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("install_request_on_cache", true);
					editor.commit();
				}

				if (mTarckingMode == SESSION_TRACK_OPEN) {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("open_request_on_cache", true);
					editor.commit();
				}
			}else startTrackAutoEvents(mTarckingMode);
		}
	}

	public void trackPurchase(){
		trackPurchase(null);
	}

	public void trackPurchase(S4MPurchaseDataObject pmsObject){
		if(checkService() && checKAliveServiceStatus()){
			HashMap<String, String> headersParams = new HashMap<String, 
					String>();
			if(pmsObject != null){
				S4MAnalyticEvents.initPurchaseTracking(headersParams, pmsObject);
			}
			initLatLongParams(headersParams);
			startTaskFromCache(headersParams, S4MAnalyticConstants.Events.purchase);
		}
	}

	public void trackSubscription(){
		trackSubscription(null);
	}

	public void trackSubscription(S4MSubscriptionDataObject pmsObject){
		if(checkService() && checKAliveServiceStatus()){
			HashMap<String, String> headersParams = new HashMap<String, 
					String>();
			S4MAnalyticEvents.initSubscriptionTracking(headersParams,pmsObject);
			initLatLongParams(headersParams);
			startTaskFromCache(headersParams, S4MAnalyticConstants.Events.subscription);
		}
	}

	public void trackUnsubscription(){
		trackUnSubscription(null);
	}

	public void trackUnSubscription(S4MUnSubscriptionDataObject dataObject){
		if(checkService() && checKAliveServiceStatus()){
			HashMap<String, String> headersParams = new HashMap<String, 
					String>();
			if (dataObject != null && dataObject.getLabel() != null) {
				headersParams.put("et", dataObject.getLabel());
			}
			//Tracking Attribute
			if(dataObject != null && dataObject.getJsonData() != null){
				headersParams.put("uz",String.valueOf(dataObject.getJsonData()));
			}
			initLatLongParams(headersParams);
			startTaskFromCache(headersParams, S4MAnalyticConstants.Events.unsubscription);
		}
	}

	public void trackConnection(){
		trackConnection(null);
	}

	public void trackConnection(S4MDataObject dataObject){
		if(checkService() && checKAliveServiceStatus()){
			HashMap<String, String> headersParams = new HashMap<String, String>();
			if(dataObject != null && dataObject.getJsonData() != null){
				headersParams.put("uz", String.valueOf(dataObject.getJsonData()));
			}
			initLatLongParams(headersParams);
			startTaskFromCache(headersParams, S4MAnalyticConstants.Events.connection);
		}
	}

	public void trackDisconnection(){
		trackDisconnection(null);
	}

	public void trackDisconnection(S4MDataObject dataObject){
		if(checkService() && checKAliveServiceStatus()){
			HashMap<String, String> headersParams = new HashMap<String, String>();
			if(dataObject != null && dataObject.getJsonData() != null){
				headersParams.put("uz", String.valueOf(dataObject.getJsonData()));
			}
			initLatLongParams(headersParams);
			startTaskFromCache(headersParams, S4MAnalyticConstants.Events.disconnection);
		}
	}

	public void trackSearch(){
		trackSearch(null);
	}

	public void trackSearch(S4MSearchDataObject searchDataObject){
		if(checkService() && checKAliveServiceStatus()){
			HashMap<String, String> headersParams = new HashMap<String, String>();
			if(searchDataObject != null && searchDataObject.getSearchQuery() != null){
				headersParams.put("eg",searchDataObject.getSearchQuery());
			}
			initLatLongParams(headersParams);
			//Tracking Attribute
			if(searchDataObject != null && searchDataObject.getJsonData() != null){
				headersParams.put("uz",searchDataObject.getJsonData());
			}
			startTaskFromCache(headersParams, S4MAnalyticConstants.Events.search);
		}
	}

	public void trackAction(){
		trackAction(null);
	}

	public void trackAction(S4MActionDataObject actionDataObject) {
		if (checkService() && checKAliveServiceStatus()) {
			HashMap<String, String> headersParams = new HashMap<String, String>();
			if (actionDataObject != null && actionDataObject.getActionLabel() != null) {
				headersParams.put("eh", actionDataObject.getActionLabel());
			}
			if (actionDataObject != null && actionDataObject.getUri() != null) {
				headersParams.put("eu", actionDataObject.getUri());
			}
			initLatLongParams(headersParams);
			//Tracking Attribute
			if (actionDataObject != null && actionDataObject.getJsonData() != null) {
				headersParams.put("uz", actionDataObject.getJsonData());
			}
			startTaskFromCache(headersParams, S4MAnalyticConstants.Events.action);
		}
	}

	public void trackBrowsing(){
		trackBrowsing(null);
	}

	public void trackBrowsing(S4MBrowsingDataObject browsingDataObject) {
		if (checkService() && checKAliveServiceStatus()) {
			HashMap<String, String> headersParams = new HashMap<String, String>();
			if (browsingDataObject != null && browsingDataObject.getViewTitle() != null) {
				headersParams.put("ei", browsingDataObject.getViewTitle());
			}
			if (browsingDataObject != null && browsingDataObject.getViewURI() != null) {
				headersParams.put("ej", browsingDataObject.getViewURI());
			}
			//Tracking Attribute
			if (browsingDataObject != null && browsingDataObject.getJsonData() != null) {
				headersParams.put("uz", browsingDataObject.getJsonData());
			}
			initLatLongParams(headersParams);
			startTaskFromCache(headersParams, S4MAnalyticConstants.Events.browsing);
		}
	}

	private void trackClosingEvent() {
		if (checkService() && checKAliveServiceStatus()) {
			S4MDataObject closeDataObject = new S4MDataObject();
			if (s4mAnalyticCallBack != null) {
				s4mAnalyticCallBack.onClose(closeDataObject);
			}
			HashMap<String, String> headersParams = new HashMap<String, String>();
			if (closeDataObject != null && closeDataObject.getJsonData() != null) {
				headersParams.put("uz", closeDataObject.getJsonData());
			}
			initLatLongParams(headersParams);
			startTaskFromCache(headersParams, S4MAnalyticConstants.Events.close);
			//Fire Close Callback
			if (s4mAnalyticCallBack != null) {
				s4mAnalyticCallBack.closeNotified();
			}
		}
	}

	/**
	 * A manual close is sent only when automatic close is disabled, while autoClose sends
	 * unconditionally. Both depend on the persisted flag, which defaults to true.
	 */
	public void trackClose(){
		if(!isAutoclose())
			trackClose(null);
	}

	public void autoClose() {
		trackClose(null);
	}

	private void trackClose(S4MDataObject closeDataObject) {
		if (checkService()&& checKAliveServiceStatus()) {
			S4MDataObject mCloseObject;
			if (closeDataObject != null) {
				mCloseObject=closeDataObject;
			}else {
				mCloseObject = new S4MDataObject();
			}
			// onClose receives the object before its JSON is read, so the app can attach data to
			// it. closeNotified fires only after the event is queued.
			if (s4mAnalyticCallBack != null) {
				s4mAnalyticCallBack.onClose(mCloseObject);
			}
			HashMap<String, String> headersParams = new HashMap<String, String>();
			if (mCloseObject != null && mCloseObject.getJsonData() != null) {
				headersParams.put("uz", mCloseObject.getJsonData());
			}
			initLatLongParams(headersParams);
			startTaskFromCache(headersParams, S4MAnalyticConstants.Events.close);
			//Fire Close Callback
			if (s4mAnalyticCallBack != null) {
				s4mAnalyticCallBack.closeNotified();
			}
		}
	}

	public void trackShare(){
		trackShare(null);
	}

	public void trackShare(S4MShareDataObject shareDataObject) {
		if (checkService() && checKAliveServiceStatus()) {
			HashMap<String, String> headersParams = new HashMap<String, String>();
			if (shareDataObject != null) {
				if (shareDataObject.getShareType() != null) {
					headersParams.put("en", shareDataObject.getShareType().toString());
				}else if(shareDataObject.getShareTypeStr() != null && shareDataObject.getShareTypeStr().length() > 0){
					headersParams.put("en", shareDataObject.getShareTypeStr());
				}
			}
			if (shareDataObject != null && shareDataObject.getShareLabel() != null) {
				headersParams.put("eo", shareDataObject.getShareLabel());
			}
			if (shareDataObject != null && shareDataObject.getShareUri() != null) {
				headersParams.put("ep", shareDataObject.getShareUri());
			}
			initLatLongParams(headersParams);
			//Tracking Attribute
			if (shareDataObject != null && shareDataObject.getJsonData() != null) {
				headersParams.put("uz", shareDataObject.getJsonData());
			}
			startTaskFromCache(headersParams, S4MAnalyticConstants.Events.share);
		}
	}

	/**
	 * Send S4MLead Event without data.
	 */
	public void trackLead(){
		trackLead(null);
	}

	/**
	 * Send S4MLead Event.
	 *
	 * @param leadDataObject S4MLead object
	 */
	public void trackLead(S4MLeadDataObject leadDataObject) {
		if (checkService() && checKAliveServiceStatus()) {
			HashMap<String, String> headersParams = new HashMap<String, String>();
			if (leadDataObject != null && leadDataObject.getLeadLabel() != null) {
				headersParams.put("er", leadDataObject.getLeadLabel());
			}
			if (leadDataObject != null && leadDataObject.getLeadUri() != null) {
				headersParams.put("es", leadDataObject.getLeadUri());
			}
			initLatLongParams(headersParams);
			//Tracking Attribute
			if (leadDataObject != null && leadDataObject.getJsonData() != null) {
				headersParams.put("uz", leadDataObject.getJsonData());
			}
			startTaskFromCache(headersParams, S4MAnalyticConstants.Events.lead);
		}
	}

	public void trackTxDeactivation(){
		trackTxDeactivation(null);
	}

	public void trackTxDeactivation(S4MDataObject dataObject){
		if(checkService() && checKAliveServiceStatus()){
			HashMap<String, String> headersParams = new HashMap<String, String>();
			initLatLongParams(headersParams);
			//Tracking Attribute
			if(dataObject != null && dataObject.getJsonData() != null){
				headersParams.put("uz", dataObject.getJsonData());
			}
			startTaskFromCache(headersParams, S4MAnalyticConstants.Events.txDeactivation);
		}
	}

	public void trackTxactivation(){
		trackTxactivation(null);
	}

	public void trackTxactivation(S4MDataObject dataObject){
		if(checkService() && checKAliveServiceStatus()){
			HashMap<String, String> headersParams = new HashMap<String, String>();
			initLatLongParams(headersParams);
			//Tracking Attribute
			if(dataObject != null && dataObject.getJsonData() != null){
				headersParams.put("uz", dataObject.getJsonData());
			}
			startTaskFromCache(headersParams, S4MAnalyticConstants.Events.txActivation);
		}
	}

	public void initLatLongParams(HashMap<String,String> headersParams){

		/**Location Informations.**/
		if (headersParams != null) {
			// -1 marks a coordinate as unset, so a coordinate of exactly -1 is never sent.
			// Latitude and longitude are added independently.
			if(getLatitude() != -1)headersParams.put("uf", String.valueOf(getLatitude()));
			if(getLongitude() != -1)headersParams.put("ug", String.valueOf(getLongitude()));

		}
	}

	/**
	 * User update fields parameters.
	 *
	 * @param userDataObject to update a user in S4M Server.
	 */
	public void updateUser(S4MUserDataObject userDataObject) {
		if (checkService() && checKAliveServiceStatus()) {
			HashMap<String, String> headersParams = new HashMap<String, String>();
			/**User Id parameter user server side**/
			if (userDataObject != null && userDataObject.getUserId() != null) {
				headersParams.put("ua", userDataObject.getUserId());
			}

			//********************Attribution Need Ids********************************
			/** IDFV Parameter. **/
			if (mIDFV != null) {
				headersParams.put("ut", mIDFV);
			}

			/** IDFA Parameter. **/
			if (mIDFA != null) {
				headersParams.put("ub", mIDFA);
			}

			/** TRUSTe Id user Id. **/
			if (mTRUSTeID != null) {
				headersParams.put("uv", mTRUSTeID);
			}

			/** Open Udid user Id. **/
			if (mOpenUDID != null) {
				headersParams.put("uw", mOpenUDID);
			}

			/** Open Idfa user Id. **/
			if (mOpenIDFA != null) {
				headersParams.put("ux", mOpenIDFA);
			}

			/** AdTruth user Id. **/
			if (mAdTruthID != null) {
				headersParams.put("uac", mAdTruthID);
			}

			//********************Android Ids*****************************************

			/** Android Id user Id. **/
			if (mAndroidId != null) {
				headersParams.put("uad", mAndroidId);
			}

			/** DeviceId user Id. **/
			if (mDeviceId != null) {
				headersParams.put("uae", mDeviceId);
			}

			/** Serial Number Id. **/
			if (mSerialNumber != null) {
				headersParams.put("uaf", mSerialNumber);
			}
			//********************Social Ids******************************************

			/**User Facebook Id parameter user server side**/
			if (userDataObject != null && userDataObject.getFacebookUserId() != null) {
				headersParams.put("uy", userDataObject.getFacebookUserId());
			}

			/**User Google+ Id parameter user server side**/
			if (userDataObject != null && userDataObject.getGoogleUserId() != null) {
				headersParams.put("uaa", userDataObject.getGoogleUserId());
			}

			/**User Twitter Id parameter user server side**/
			if (userDataObject != null && userDataObject.getTwitterUserId() != null) {
				headersParams.put("uab", userDataObject.getTwitterUserId());
			}

			initLatLongParams(headersParams);

			/**Token Push Notification.**/
			if (getToken() != null) {
				headersParams.put("ue", getToken());
			}

			/**Genre parameter**/
			if (userDataObject != null && userDataObject.getGenre() != null) {
				headersParams.put("us", String.valueOf(userDataObject.getGenre()));
				// The genre is cleared from the caller's object after being read, so a later
				// updateUser with the same object omits "us".
				userDataObject.setGenre(null);
			}

			/**Optin parameter**/
			if (userDataObject != null && userDataObject.getIsOptin() != null) {
				headersParams.put("un", String.valueOf(userDataObject.getIsOptin()));
			}

			/**Email User parameter**/
			if (userDataObject != null && userDataObject.getEmail() != null) {
				headersParams.put("uh", userDataObject.getEmail());
			}

			/**Phone User parameter**/
			if (userDataObject != null && userDataObject.getPhone() != null) {
				headersParams.put("ui", userDataObject.getPhone());
			}

			/**First Name User parameter**/
			if (userDataObject != null && userDataObject.getFirstname() != null) {
				headersParams.put("uj", userDataObject.getFirstname());
			}

			/**Last Name User parameter**/
			if (userDataObject != null && userDataObject.getLastname() != null) {
				headersParams.put("uk", userDataObject.getLastname());
			}

			/**Birth Day Name User parameter**/
			if (userDataObject != null && userDataObject.getBirthday() != null) {
				headersParams.put("ul", userDataObject.getBirthday());
			}

			/**Thematics User parameter**/
			if (userDataObject != null && userDataObject.getThematics() != null) {
				headersParams.put("um", userDataObject.getThematics());
			}

			/**Country parameter**/
			if (userDataObject != null && userDataObject.getCountry() != null) {
				headersParams.put("uo", userDataObject.getCountry());
			}

			/**City parameter**/
			if (userDataObject != null && userDataObject.getCity() != null) {
				headersParams.put("uq", userDataObject.getCity());
			}

			/**Region User parameter**/
			if (userDataObject != null && userDataObject.getRegion() != null) {
				headersParams.put("up", userDataObject.getRegion());
			}

			/**Language parameter**/
			if (userDataObject != null && userDataObject.getLanguage() != null) {
				headersParams.put("ur", userDataObject.getLanguage());
			}

			/**Tracking Attribute**/
			if (userDataObject != null && userDataObject.getJsonData() != null) {
				headersParams.put("uz",String.valueOf(userDataObject.getJsonData()));
			}

			/**Application user id saved in S4M Server CRM**/
			String mCrmId = S4MAnalyticUtil.getCrmAppId(mContext);
			headersParams.put("u", mCrmId); 

			/**Datetime for the current event.**/
			String datePms = Utils.getDatetime();
			if (datePms != null){
				headersParams.put("ea", datePms);
			}

			/**SH1 encoding UID**/
			String sh1_query_string = (Utils.SHA1FromEmpty());
			headersParams.put("em",sh1_query_string);

			long timeId = 	System.currentTimeMillis();
			// User updates are queued as USER_UPDATE and carry no session id "s", unlike the
			// events built in startTaskFromCache.
			S4MRequest mSessioniRequest = new S4MRequest(getTrackId(), isEnableHttps(), getConfigEnv(), S4MAnalyticConstants.RequestType.USER_UPDATE, null, timeId,headersParams);
			// Save request on cache mode
			if (mCache != null) {
				mCache.SaveRequest(mSessioniRequest, timeId);
			}
		}
	}

	/**
	 * Get Running session.
	 * 
	 * @param  context parameter used to store the application default context. 
	 * @return Session S4M session id value.
	 */
	private String getUserSessionId(Context context) {
		// Starts a new user session when none exists, so this call has a side effect. The public
		// no-argument overload only reads.
		S4MUserSession s4mSession = new S4MUserSession(context);
		if (s4mSession.getUserSessionId() == null) {
			s4mSession.initUserSession();
		}
		return s4mSession.getUserSessionId();
	}

	/**
	 * Get the current user session id.
	 * 
	 * @return Session S4M session id value.
	 */
	public String getUserSessionId() {
		// Only reads the stored session and never creates one, so the result can be null before
		// any session was started.
		S4MUserSession s4mSession = new S4MUserSession(mContext);
		return s4mSession.getUserSessionId();
	}

	/**
	 * Check if context and trackId values are initialized
	 * @return true if user can track and false if Tracking is 
	 * disable or context and trackId values are not initialized
	 */
	private boolean checkService() {
		boolean status = false;

		// While an install is deferred, every tracking call blocks here on the calling thread. It
		// polls once per second for at most mInstallDeferringDelay seconds (5 by default, so about
		// 5 s), so no event is queued ahead of the install. An interrupt is swallowed and the wait
		// goes on. The loop ends early as soon as deferredAutoTrackInstall clears the flag.
		if (installDeferred) {
			int timePast=0;
			while (installDeferred && timePast<mInstallDeferringDelay) {
				timePast++;
				try {
					Logr.i("Install tracking is deferred since referrer is not yet available... Tracking deferred" );
					Thread.sleep (1000);
				}
				catch (InterruptedException e) {
				}
			}
		}

		if (mContext == null) {
			Logr.e("context cannot be null");
		} else if (mTrackStatus == SESSION_STATE_NOT_INITIALIZED) {
			Logr.e(SESSION_NOT_AVAILABLE);
		} else if(isTrackingActivated()){
			status = true;
		}
		return status;
	}

	/**
	 * Check if context values are 
	 * initialized and disregard activation status
	 * @return true if user can track and false if 
	 * context values are not initialized
	 */
	private boolean checkServiceWithoutActivation() {
		boolean status = false;
		if (mContext == null) {
			Logr.e("context cannot be null");
		} else if (mTrackStatus == SESSION_STATE_NOT_INITIALIZED) {
			Logr.e(SESSION_NOT_AVAILABLE);
		} else {
			status = true;
		}
		return status;
	}

	/**
	 * Check if the service is active
	 * @return true if user can track and false if trackId values is disable
	 */
	public boolean checKAliveServiceStatus() {
		// Defaults to true, so events are accepted until a status check has stored otherwise.
		return getSharedPreferences(mContext).getBoolean("service_status", true);
	}

	/**
	 * Save an event request in the cache.
	 * @param headerMap the request parameters.
	 * @param event the event type.
	 */
	private void startTaskFromCache(HashMap<String, String> headerMap,S4MAnalyticConstants.Events event){
		/**Application user id saved in S4M Server CRM**/
		String mCrmId = S4MAnalyticUtil.getCrmAppId(mContext);
		// Every event gets "u", "s", "ea" and "em" here, overwriting any value the caller put
		// under those keys.
		headerMap.put("u", mCrmId); 

		/**SessioId id saved in S4M Server CRM**/
		String mSessionId = getUserSessionId(mContext);
		headerMap.put("s", mSessionId); 



        /**Event date paramater**/
        String datePms = Utils.getDatetime();
        if (datePms != null){
            headerMap.put("ea", datePms);
        }

		/**SH1 encoding UID**/
		String sh1_query_string = (Utils.SHA1FromEmpty());
		headerMap.put("em", sh1_query_string);

		long timeId = System.currentTimeMillis();
		S4MRequest mSessioniRequest = new S4MRequest(getTrackId(), isEnableHttps(), getConfigEnv(), S4MAnalyticConstants.RequestType.EVENT_CREATE, event, timeId, headerMap);

		if (mCache != null) {
			mCache.SaveRequest(mSessioniRequest, timeId);
		}
	}

	/**
	 * Auto Tracking.
	 * @param trackStatus type of session Tracking.
	 */
	public void startTrackAutoEvents(int trackStatus){

		SharedPreferences sharedPreferences  = getSharedPreferences(mContext);
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			String appVersion = Utils.getVerisonName(mContext);
			S4MDataObject mS4MDataObject = new S4MDataObject();
			S4MUserSession sessionId = new S4MUserSession(mContext);
			//Autoevent running in open or update state
			editor.putBoolean("event_in_op_up", true);
			editor.commit();
			HashMap<String, String> headersParams = new HashMap<String, String>();
			headersParams.clear(); 
			switch (trackStatus) {
			case SESSION_TRACK_INSTALL:
				Logr.v("Sending Install Event...");
				/**Callback **/
				if (s4mAnalyticCallBack != null) {
					// The callback runs before the parameters are built, so data the app puts into
					// mS4MDataObject is read back below and sent as "uz".
					s4mAnalyticCallBack.onInstall(mS4MDataObject);
				}
				//Insert to cache Mode
				/**Insert CRM parameter**/
				String crmAppId = S4MAnalyticUtil.getCrmAppId(mContext);
				editor.putString("crm_app_id", crmAppId);
				// Unlike the update and open paths, install also stores the CRM id in preferences
				// and puts "u" even when it is null.
				headersParams.put("u", crmAppId);
				editor.putString("app_version", appVersion);
				editor.commit();
				/**Insert SessionId**/
				sessionId.initUserSession();
				String mSessionId = sessionId.getUserSessionId();
				headersParams.put("s", mSessionId);
				/** initialize data parameters**/
				this.initDataParams(headersParams);
				/** initialize install parameters**/
				this.AddInstallParams(headersParams);
				/** initialize referrer and insall source parameters**/
				S4MAnalyticUtil.initReffererAndFBattrsForWS(headersParams,mContext);


				/**Tracking Attribute**/
				if (mS4MDataObject != null && mS4MDataObject.getJsonData() != null) {
					headersParams.put("uz", mS4MDataObject.getJsonData());
				}

				//set first Run value
				editor.putBoolean("firstrun", false);
				editor.commit();
				//start push request on cache
				startTask(S4MAnalyticConstants.Events.install, headersParams);
				if (s4mAnalyticCallBack != null) {
					s4mAnalyticCallBack.installNotified();
				}

				break;
			case SESSION_TRACK_UPDATE:
				Logr.v("Sending Update Event...");
				/**Callback **/
				if (s4mAnalyticCallBack != null) {
					s4mAnalyticCallBack.onUpdate(mS4MDataObject);
				}
				crmAppId = S4MAnalyticUtil.getCrmAppId(mContext);
				/**Insert CRM parameter**/				
				if (crmAppId != null) {
					headersParams.put("u", crmAppId);
				}
				editor.putString("app_version", appVersion);
				editor.commit();
				/**Insert SessionId**/
				sessionId.initUserSession();
				mSessionId = sessionId.getUserSessionId();
				headersParams.put("s", mSessionId);
				/** initialize data parameters**/
				this.initDataParams(headersParams);
				/** initialize referrer and insall source parameters**/
				S4MAnalyticUtil.initReffererAndFBattrsForWS(headersParams,mContext);
				if (getAppUserID() != null) {
					headersParams.put("ua", getAppUserID());
				}

				/**Tracking Attribute**/
				if (mS4MDataObject != null && mS4MDataObject.getJsonData() != null) {
					headersParams.put("uz", mS4MDataObject.getJsonData());
				}
				startTask(S4MAnalyticConstants.Events.update, headersParams);
				if (s4mAnalyticCallBack != null) {
					s4mAnalyticCallBack.updateNotified();
				}
				break;
			case SESSION_TRACK_OPEN:
				// The open event and its callbacks run only when isValidSession reports the stored
				// session as no longer valid for mLifeSession; otherwise nothing is queued.
				if(!sessionId.isValidSession(mLifeSession)){
					Logr.v("Sending Open Event...");
					/**Callback **/
					if (s4mAnalyticCallBack != null) {
						s4mAnalyticCallBack.onOpen(mS4MDataObject);
					}
					crmAppId = S4MAnalyticUtil.getCrmAppId(mContext);
					/**Insert CRM parameter**/				
					if (crmAppId != null) {
						headersParams.put("u", crmAppId);
					}
					/**Insert SessionId**/
					sessionId.initUserSession();
					mSessionId = sessionId.getUserSessionId();
					headersParams.put("s", mSessionId);
					/** initialize data parameters**/
					this.initDataParams(headersParams);
					/** initialize referrer and insall source parameters**/		
					S4MAnalyticUtil.initReffererAndFBattrsForWS(headersParams,mContext);
					/**Tracking Attribute**/
					if (mS4MDataObject != null && mS4MDataObject.getJsonData() != null) {
						headersParams.put("uz", mS4MDataObject.getJsonData());
					}	
					startTask(S4MAnalyticConstants.Events.open, headersParams);
					if (s4mAnalyticCallBack != null) {
						s4mAnalyticCallBack.openNotified();
					}
				}
				break;
			}
		}
	}

	public void startTask(S4MAnalyticConstants.Events event,
		HashMap<String, String> headersParams) {

    // This path is gated only by the stored service status, not by tracking activation or session
    // state. activateTracking relies on that to replay cached events.
    if (checKAliveServiceStatus()) {
      // The same millisecond value is used as the request time and passed to SaveRequest.
      long timeId = System.currentTimeMillis();
      S4MRequest mSessioniRequest = new S4MRequest(getTrackId(),
          isEnableHttps(), getConfigEnv(),
          S4MAnalyticConstants.RequestType.EVENT_CREATE, event, timeId,
          headersParams);

      // Recreates the cache with the current track id and environment when it is missing. Without
      // a context the event is dropped without a log.
      if (mCache == null) {
        if (mContext == null) { return; }
        mCache = new S4MCacheProcess(mContext);
        mCache.setTrackId(mTrackId);
        mCache.setConfigEnv(mConfigEnv);
      }
      mCache.SaveRequest(mSessioniRequest, timeId);
    }
  }

	/** Public method **/
	public void checkNextDate() {
		if (checkServiceWithoutActivation()) {
			SharedPreferences mShared = getSharedPreferences(mContext);
			if (mShared != null) {
				String dateNext = mShared.getString("next_date_value", null);
				boolean canCheck = false;
				// A check is due when no next date is stored yet or the current time is past the
				// stored one. Activation is ignored, so the service status keeps being refreshed
				// while tracking is disabled.
				if (dateNext == null) {
					canCheck = true;
				} else {
					/** here covert string to date **/
					Date saveDate = Utils.stringToDate(dateNext);
					Date currentDate = new Date();
					if (currentDate.after(saveDate)) {
						canCheck = true;
					}
				}
				Logr.i("Checking if S4M service is available "
						+ canCheck);
				if (canCheck) {
					startCheckService();
				}
			}
		}
	}

	/**
	 * Synchronized method used to start the service status checking thread.
	 */
	private synchronized void startCheckService() {
		if (mContext != null) {
			// Without a network connection nothing is started or stored, so the next checkNextDate
			// call tries again.
			if (!Utils.isInternetOn(mContext)) {
				Logr.e(S4MAnalyticConstants.CNX_NOT_AVAILABLE);
			} else {
				try {
					// Creating and replacing the thread happen under this object's lock, so two
					// concurrent callers cannot start two checks at once.
					if (mCheckingDateThread == null) {
						startThread();
					} else {
						// restart only a finished thread
						boolean running = mCheckingDateThread.isRunning();
						if (!running) {
							mCheckingDateThread = null;
							startThread();
						}
					}
				} catch (Exception e) {
					if(e != null)Logr.w("Exception "+e.toString());
				}
			}
		}
	}

	/**
	 * Synchronized method used to create the thread if it was null.
	 */
	private synchronized void startThread() {
		if (mCheckingDateThread == null) {
			mCheckingDateThread = new CheckingDateThread();
			mCheckingDateThread.start();
		}
	}

	protected synchronized void setLastUsedSession( long date,Context mContext) {
		S4MUserSession userSession = new S4MUserSession(mContext);
		userSession.setLastUsedSession(date);
	}

	/**
	 * Stop Session
	 */
	private void stopSession() {
		if (instance != null) {
			mTrackStatus = SESSION_STATE_NOT_INITIALIZED;
			// After this, getInstance builds a new instance; this one stays reachable through
			// existing references but reports the session as not initialized.
			instance = null;
		}
	}

	/**
	 * Get Configuration Enviroment parameter.
	 * @return the configuration environment.
	 */
	public S4MAnalyticConstants.LocalEnv getConfigEnv(){
		return mConfigEnv;
	}

	/**
	 * Set Configuration Enviroment parameter.
	 * 
	 * @param configEnv : The app configuration environment {@link S4MAnalyticConstants.LocalEnv}.
	 */
	private void setConfigEnv(S4MAnalyticConstants.LocalEnv configEnv) {
		this.mConfigEnv = configEnv;
	}

	/**
	 * Set Track ID value.
	 * @param trackId : Track Id Session.
	 */
	private void setTrackId(final String trackId) {
		mTrackId = trackId;
		//Also store the app id in Share Preferences parameters
		SharedPreferences preferences = getSharedPreferences(mContext);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("trackId", mTrackId);
		editor.commit();
	}

	/**
	 * Get track Id value.
	 * @return track Id Session.
	 */
	public String getTrackId() {
		return this.mTrackId;
	}

	/**
	 * Check if trackId parameter is initialized.
	 *
	 * @return true if the user can track, return false otherwise
	 */
	private boolean checkTrackId() {
		if (mTrackId == null || mTrackId.length() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Set FaceBook Install Source parameter integration.
	 *
	 * @param fbInstallSource : FaceBook attribute source for install.
	 */
	private void setFaceBookAttrId(final String fbInstallSource) {
		mFaceBookAttrId = fbInstallSource;
	}

	/**
	 * Get FaceBook install source parameter integration.
	 *
	 * @return facebook install source.
	 */
	public String getFaceBookAttrId() {
		return this.mFaceBookAttrId;
	}

	/**
	 * Get device Id Token value.
	 * @return sender Id Push Token.
	 */
	private String getToken() {
		return deviceTokenId;
	}

	/**
	 * Set device Id Token value.
	 * @param drivedToken sender Id Push Token.
	 */
	public void setToken(final String drivedToken) {
		this.deviceTokenId = drivedToken;
	}

	/**
	 * get the latitude attribute value.
	 * @return latitude parameter value.
	 */
	public float getLatitude() {
		return latitude;
	}

	/**
	 * public method to set Latitude parameter.
	 * Default value is -1
	 * @param  latitude float parameter to set Latitude value.
	 */
	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	/**
	 * public method to set Longitude parameter.
	 * Default value is -1
	 * @param  longitude float parameter to set longitude value.
	 */
	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	/**
	 * public method to get Longitude parameter value.
	 * @return longitude attribute float value.
	 */
	public float getLongitude() {
		return longitude;
	}

	/**
	 * public method to get Application User ID.
	 * @return AppUserID attribute value.
	 */
	public String getAppUserID() {
		return AppUserID;
	}

	/**
	 * public method to set Application User ID.
	 * @param  appUserID application user id parameter.
	 */
	public void setAppUserID(String appUserID) {
		AppUserID = appUserID;
	}

	/**
	 * public method to check if Flag Enable Https is activated or not
	 * for network communication.
	 * @return Https State attribute value (true: enable, false: disable).
	 */
	public boolean isEnableHttps() {
		return mEnableHttps;
	}

	/**
	 * public method to enable HTTPS network communication.
	 * @param  enableHttps boolean parameter to enable Https in network
	 * communications (true: enable, false: disable)
	 */
	public void setEnableHttps(boolean enableHttps) {
		this.mEnableHttps = enableHttps;
	}

	/**
	 * public method to check if Flag Enable Debug Mode is activated or not.
	 * @return Debug mode State attribute value (true: enable, false: disable)
	 */
	public boolean isEnableDebugMode() {
		return mEnableDebugMode;
	}

	/**
	 * public method to enable Debug mode.
	 * @param  enableDebugMode boolean parameter to enable DebugMode
	 * (true: enable, false: disable) default : false (disabled)
	 */
	public void setEnableDebugMode(boolean enableDebugMode) {
		this.mEnableDebugMode = enableDebugMode;
	}


	/** 
	  * Enable or disable install deferring feature.<br/>
	 * @param enableInstallDeferring 
	 * On {@code true} if S4M tracking of install must be deferred 
	 * until referrer informations are collected (default is true).</br>
	 * On {@code false} if no install deferring should be executed</br>
	 */
	public void setEnableInstallDeferring(boolean enableInstallDeferring) {
		this.mEnableInstallDeffering = enableInstallDeferring;
	}

	/**
	 * To check if install deferring is activated.<br/>
	 * @return {@code true} if activated, {@code false} otherwise
	 */
	public boolean isEnableInstallDeferring() {
		return mEnableInstallDeffering;
	}

	/**
	 * To set the deferring delay.
	 * Default is 5s.
	 */
	public void setInstallDeferreringDelay(int seconds) {
		// Seconds. Used both as the timer delay (times 1000) and as the number of one-second polls
		// in checkService; 0 means no wait at all.
		this.mInstallDeferringDelay = seconds;
	}

	/**
	 * To get the deffering delay.
	 * @return delay value in second
	 */
	public int getInstallDeferreringDelay() {
		return mInstallDeferringDelay;
	}

	/**
	 * Internal use only.
	 * get the session life time value.
	 * @return life time value (in milliseconds).
	 */
	public int getLifeSession() {
		return mLifeSession;
	}

	/**
	 * Get Open Udid as external ID parameter.
	 * @return String OpenUdId parameter.
	 */
	public String getOpenUdId() {
		return mOpenUDID;
	}

	/**
	 * Set Open Udid as external ID parameter.
	 * @param  mOpenUDID String parameter of OpenIuDId.
	 */
	public void setOpenUdId(String mOpenUDID) {
		this.mOpenUDID = mOpenUDID;
	}

	/**
	 * Internal use only
	 * Get IDFA as external ID parameter.
	 * @return String IDFA parameter.
	 */
	public String getIDFA() {
		return mIDFA;
	}

	/**
	 * Internal use only
	 * Set IDFA as external ID parameter.
	 * @param  mIDFA String parameter of IDFA.
	 */
	public void setIDFA(String mIDFA) {
		this.mIDFA = mIDFA;
	}

	/**
	 * Get IDFV as external ID parameter.
	 * @return String IDFV parameter.
	 */
	public String getIDFV() {
		return mIDFV;
	}

	/**
	 * To set IDFV as external ID parameter.
	 * Ensure also that IDFV value is set before calling init as some tracking are done automatically.
	 * @param  IDFV String parameter of IDFV.
	 */
	public void setIDFV(String IDFV) {
		this.mIDFV = IDFV;
	}

	/**
	 * To get the Trusteid if set.
	 *     
	 * @return Trusteid value
	 */
	public String getTrusteId() {
		return mTRUSTeID;
	}

	/**
	 * Set Trusteid as external ID parameter.
	 *     
	 * @param trusteId: TrusteId value
	 */
	public void setTrusteId(String trusteId) {
		this.mTRUSTeID = trusteId;
	}

	/**
	 * To get the OpenIDFA if set.
	 *     
	 * @return OpenIDFA value
	 */
	public String getOpenIdfa() {
		return mOpenIDFA;
	}

	/**
	 * To set openIDFA as external ID parameter.
	 *     
	 * @param openIdfa: Open IDFA value
	 */
	public void setOpenIdfa(String openIdfa) {
		this.mOpenIDFA = openIdfa;
	}

	/**
	 * To get the AdtruthId if set.
	 *        
	 * @return AdtruthId value
	 */
	public String getAdTruthId() {
		return mAdTruthID;
	}

	/**
	 * Set Adtruth as external ID parameter.
	 *     
	 * @param adTruthId: adtruth value
	 */
	public void setAdTruthId(String adTruthId) {
		this.mAdTruthID = adTruthId;
	}

	/**
	 * To get the AndroidId if set.
	 *        
	 * @return AndroidId value
	 */
	public String getAndroidId() {
		return mAndroidId;
	}

	/**
	 * To set android Id as external ID parameter.
	 *        
	 * @param androidId: AnrdoidId value
	 */
	public void setAndroidId(String androidId) {
		this.mAndroidId = androidId;
	}

	/**
	 * To get the DeviceId if set.
	 *        
	 * @return DeviceId value
	 */
	public String getDeviceId() {
		return mDeviceId;
	}

	/**
	 * To set deviceId as external ID parameter.
	 *        
	 * @param deviceId: DeviceId value
	 */
	public void setDeviceId(String deviceId) {
		this.mDeviceId = deviceId;
	}

	/**
	 * To get the Serial Number value if set.
	 *        
	 * @return Serial value
	 */
	public String getSerialNumber() {
		return mSerialNumber;
	}

	/**
	 * To set Serial Number as external ID parameter.
	 *        
	 * @param serialNumber: serial number value
	 */
	public void setSerialNumber(String serialNumber) {
		this.mSerialNumber = serialNumber;
	}

	/**
	 * To set plugin type.
	 *        
	 * @param pluginType: plugin type value
	 */
	public void setPluginType(String pluginType) {
		mPluginType = pluginType;
	}

	/**
	 * To set plugin version.
	 *        
	 * @param pluginVersion: plugin version value
	 */
	public void setPluginVersion(String pluginVersion) {
		mPluginVersion = pluginVersion;
	}

	/**
	 * To set the life time of a session(in seconds)
	 * 
	 * @param lifeSession: session life time in seconds
	 */
	public void setLifeSession(int lifeSession) {
		if ( lifeSession < 0 ) 
		{
			Logr.w("Session life time value must be positive" );
		}
		else
		{
			// Seconds are converted to milliseconds, e.g. 30 becomes 30000. A negative value is
			// rejected and the previous lifetime is kept. Values above 2,147,483 seconds overflow
			// the int product.
			this.mLifeSession = lifeSession*1000;
		}
	}

	/** 
	 * To get the shared preference.
	 *        
	 * @param context: context value
	 * @return the Shared Preferences of S4M.
	 */
	private static SharedPreferences getSharedPreferences( Context context ) 
	{
		// Returns null for a null context. Methods that use the result without checking depend on
		// mContext being set, which getInstance ensures.
		return context != null ? context.getSharedPreferences( PREFS_NAME, Context.MODE_PRIVATE ) : null;
	}


	/**
	 * To activate/deactivate tracking feature.
	 * 
	 * @param disableTracking: a bool to state mode
	 */
	private void setEnableTracking( boolean disableTracking )
	{
		SharedPreferences preferences = getSharedPreferences(mContext);
        SharedPreferences.Editor editor = preferences.edit();
        // The stored value is the activation state: true turns tracking on. isTrackingActivated
        // treats a missing key as true.
        editor.putBoolean("sdk_is_activated", disableTracking );
        editor.commit();
	}

	/**
	 * Has open event on Cache.
	 *        
	 * @return true if an open event is waiting for activation
	 */
	private boolean hasOpenEventOnCache(){
		return mContext != null ? getSharedPreferences(mContext).getBoolean("open_request_on_cache", false) : false;
	}

	/**
	 * Has install event on Cache.
	 *        
	 * @return true if an install event is waiting for activation
	 */
	private boolean hasInstallEventOnCache(){
		return mContext != null ? getSharedPreferences(mContext).getBoolean("install_request_on_cache", false) : false;
	}


	/**
	 * Deactivate tracking and send an event of tx-deactivation.
	 * 
	 */
	private synchronized void deactivateTracking(S4MDataObject dataObject) {
		if (isTrackingActivated()) {
			// The tx-deactivation event is queued while tracking is still on; in the other order
			// checkService would refuse it.
			trackTxDeactivation(dataObject);
			setEnableTracking(false);
		}
	}

	/**
	 * Send an event of activation and activate tracking 
	 * (if there an installation event in cache it will be sent).
	 * 
	 */
	private synchronized void activateTracking(S4MDataObject dataObject) {
		if (!isTrackingActivated()) {
			// Cached install and open events are replayed while sdk_is_activated is still false.
			// This works because startTrackAutoEvents and startTask check only service_status, not
			// activation. Each replay clears its own flag afterwards so it is sent once.
			if(hasInstallEventOnCache()){
				S4MUserSession s4mSession=new S4MUserSession(mContext);
				s4mSession.resetUserSession();
				this.startTrackAutoEvents(SESSION_TRACK_INSTALL);
				setLastUsedSession(System.currentTimeMillis(), mContext);
				SharedPreferences preferences = getSharedPreferences(mContext);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("install_request_on_cache", false);
				editor.commit();
			}
			if(hasOpenEventOnCache()){
				S4MUserSession s4mSession=new S4MUserSession(mContext);
				s4mSession.resetUserSession();
				startTrackAutoEvents(SESSION_TRACK_OPEN);
				setLastUsedSession(System.currentTimeMillis(), mContext);
				SharedPreferences preferences = getSharedPreferences(mContext);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("open_request_on_cache", false);
				editor.commit();
			}
			// The flag must be set to activated before trackTxactivation runs, because that call
			// goes through checkService, which drops events while tracking is disabled.
			setEnableTracking(true);
			trackTxactivation(dataObject);
		}
	}

	/**
	 * Set enabled or disabled the automatic tracking.<br>
	 * 
	 * @param activated
	 */
	public synchronized void setEnabled(boolean activated) {
		this.setEnabled(activated,null);
	}


	public synchronized void setEnabled(boolean activated,S4MDataObject dataObject) {
		if (activated) {
			this.activateTracking(dataObject);
		} else{
			this.deactivateTracking(dataObject);
		}
	}

	/**
	 * To check if tracking is enabled.
	 */
	public boolean isTrackingActivated() {
		return mContext == null ? false : getSharedPreferences(mContext).getBoolean("sdk_is_activated", true);
	}

	/**
	 * To Set Autoclose for automatic Close Event.<br>
	 * @param isAutoclose: a bool to state active mode
	 */
	public synchronized void setAutoClose(boolean isAutoclose){
		mIsAutoclose =isAutoclose;

		// The setting is persisted as well as kept in the field, because isAutoclose reads only
		// the preference.
		SharedPreferences preferences = getSharedPreferences(mContext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("sdk_is_auto_close", mIsAutoclose);
        editor.commit();
	}

	/**
	 * To get Autoclose tracking status..
	 */
	public synchronized boolean isAutoclose() {
		// Reads the persisted value rather than mIsAutoclose, so the setting survives restarts; a
		// missing key means true.
		return mContext == null ? false : getSharedPreferences(mContext).getBoolean("sdk_is_auto_close", true);
	}

	/**
	 * To get a query string containing the referrer query parameter.<br>
	 * To use with Webs.
	 *
	 * @return the referrer query string (for s4m tracking)
	 */
	public  String  getWebQueryRefererParameters(){

		// Returns "" when tracking is disabled or no track id is set.
		String result="";
		// if SDK is activated
		if (!isTrackingActivated()) {
			result="";
		}else {
			String trackId="";
			//if app is armed
			if (checkTrackId()) {
				trackId=getTrackId();
			}else return"";//we won't return any url parameters if no trackid

			if(trackId.length()> 0){
				StringBuffer url = new StringBuffer("");

				url.append("tt").append("=").append("app");
				if(trackId.length()> 0) url.append("&").append("tid").append("=").append(trackId);
				if (mContext != null){
					String crmAppId = S4MAnalyticUtil.getCrmAppId(mContext);
					if(crmAppId != null && crmAppId.length() > 0){
						url.append("&").append("cid").append("=").append(crmAppId);
					}
				}
				// Update session if necessary
				if (mContext != null){
					// Building the query may start a new user session as a side effect.
					String sessionId = getUserSessionId(mContext);
					if(sessionId != null && sessionId.length() > 0){
						url.append("&").append("sid").append("=").append(sessionId);
					}
				}
				// Referrer id if known
				if (mContext != null){
					String reffererId=getReffrerId();
					if(reffererId!= null && reffererId.length() > 0){
						url.append("&").append("ctaid").append("=").append(reffererId);
					}
				}

				try {
					// The whole query is encoded as one value. For example, track id "abc" and CRM
					// id "42" with no session or referrer give "tt=app&tid=abc&cid=42", which
					// becomes "s4m_id=tt%3Dapp%26tid%3Dabc%26cid%3D42". Every Java runtime
					// supports UTF-8, so the unencoded fallback is not expected to run.
					result = S4M_URL+URLEncoder.encode(url.toString(), "utf-8");
				} catch (UnsupportedEncodingException e) {
					Logr.e("Error encoding url");
					result=url.toString();
				}
			}
		}

		return result;
	}

	/**
	 * To get a full url for user' Webs containing the referrer query parameter.<br>
	 * To use with Webs.
	 *
	 * @param weburl: the webpage original url
	 * @return the webpage url with the referrer query string added (for s4m tracking)
	 */
	public  String getURLWithRefererParameters(String weburl){

		String result=null;
		// if SDK is activated
		if (!isTrackingActivated()) {
			// With tracking disabled the URL is returned unchanged. A missing track id returns "",
			// and a null or empty URL returns null.
			result=weburl;
		}else {
			String keymediaWeApp="";
			//if app is armed
			if (checkTrackId()) {
				keymediaWeApp=getTrackId();
			}else return"";//we won't return any url parameters if no trackid

			if(keymediaWeApp.length()==0)result= "";
			else if(weburl!=null && weburl.length() !=0)
			{
				String tmpWebUrl=weburl;
				boolean containsInterro=tmpWebUrl.contains("?");
				boolean containsDieze=tmpWebUrl.contains("#");
				String endDieze=null;
				if(containsDieze)
				{
					endDieze=tmpWebUrl.substring(tmpWebUrl.indexOf("#"), tmpWebUrl.length());
					tmpWebUrl=tmpWebUrl.substring(0,tmpWebUrl.indexOf("#"));
				}

				if(!containsInterro)tmpWebUrl=tmpWebUrl+"?"+getWebQueryRefererParameters();
				else tmpWebUrl=tmpWebUrl+"&"+getWebQueryRefererParameters();

				if(containsDieze && endDieze!=null)tmpWebUrl=tmpWebUrl+endDieze;

				result=tmpWebUrl;
			}
		}

		return result;
	}

	/**
	 * To get the referrer parameters that are to be used in a web request.<br>
	 * To use with Webs.
	 *
	 * @return a HashMap containing the parameters (keys and values)
	 */
	public  HashMap<String, String>  getWebRefererParameters(){

		// Null when tracking is disabled or no track id is set. Otherwise the map always has "tt"
		// and "tid", and has "cid", "sid" and "ctaid" only when they are non-empty.
		HashMap<String, String> result= null;
		// if SDK is activated
		if (!isTrackingActivated()) {
			result= null;
		}else {
			String keymediaWeApp="";
			//if app is armed
			if (checkTrackId()) {
				keymediaWeApp=getTrackId();
			}else return null;//we won't return any url parameters if no trackid 

			if(keymediaWeApp.length()==0)
			{
				result = null;
			}
			else
			{
				result = new HashMap<String, String>();
				result.put("tt", "app");
				if(keymediaWeApp.length()> 0)result.put("tid", keymediaWeApp);
				if (mContext != null){
					String crmAppId = S4MAnalyticUtil.getCrmAppId(mContext);
					if(crmAppId != null && crmAppId.length() > 0){
						result.put("cid", crmAppId);
					}
				}
				// Update session if necessary
				if (mContext != null){
					String sessionId = getUserSessionId(mContext);
					if(sessionId != null && sessionId.length() > 0){
						result.put("sid", sessionId);
					}
				}

				// Referrer id if known
				if (mContext != null){
					String reffererId=getReffrerId();
					if(reffererId != null && reffererId.length() > 0){
						result.put("ctaid", reffererId);
					}
				}
			}
		}

		return result;
	}

	/**
	 * Methode to clear all data saved in cache by the service tracking
	 */
	private synchronized void clearAllPreferences() {
		if (mContext != null) {
			SharedPreferences mPrefs = getSharedPreferences(mContext);
			SharedPreferences.Editor editor = mPrefs.edit();
			// Removes every key, including trackId, firstrun, activation and the pending-event
			// flags, so the next launch behaves as a first install.
			editor.clear().commit();
		}
	}
	
	/*
	 * Getter for refferer id preference
	 */
	public String getReffrerId(){
		SharedPreferences mShared = getSharedPreferences(mContext);
		return mShared.getString("referrerId",null);
	}

	/**
	 * Thread fetching the S4M service status and the next checking date.
	 */
	class CheckingDateThread extends Thread {
		/**
		 * Starts true and only done() sets it false.
		 */
		protected volatile boolean running = true;

		public CheckingDateThread() {

		}

		public void done() {
			running = false;
		}

		public synchronized boolean isRunning() {
			return running;
		}

		public void run() {
			while (running) {
				try {
					S4MAnalyticApi trackS4mApi = new S4MAnalyticApi();
					// Reads the outer session's HTTPS flag, track id and environment at request
					// time, not when the thread was created.
					ServiceStatus mRsponse = trackS4mApi.getServiceStatus(mEnableHttps, mTrackId, mConfigEnv);
					if (!running) {
						break;
					} else {
						if (mRsponse != null) {
							SharedPreferences mShared = getSharedPreferences(mContext);
							if (mShared != null) {
								SharedPreferences.Editor editor = mShared.edit();
								Logr.i("S4M Service Response"+ "\n" + mRsponse.toString());
								// Only a successful response updates preferences; otherwise the
								// previous next_date_value and service_status are kept.
								// service_status is what checKAliveServiceStatus and startTask
								// later read.
								if (mRsponse.isSuccess()) {
									String dateNext = mRsponse.getNextStausCheckingDate();
									if (dateNext != null) {
										editor.putString("next_date_value", dateNext);
									}
									editor.putBoolean("service_status", mRsponse.isAlive());
									editor.commit();
									done();
								}
							} else {
								done();
							}
						}
					}
				} catch (Exception e) {
					done();
					if(e != null)Logr.w("Exception "+e.toString());
				} catch (Throwable t) {
				    done();
					t.printStackTrace();
				} finally {
					// The finally block always calls done(), so each thread makes exactly one
					// status request whatever the outcome. A retry only happens on a later
					// checkNextDate call, which starts a fresh thread.
					done();
				}
			}
		}
	}
}

/*
 * Gathers the SDK's shared constants: short parameter codes for request fields, preference and
 * intent keys, environment codes, result and error strings, and enums for environments, protocols,
 * event types and request kinds. The string values, not the constant names, are what gets sent or
 * stored, so changing a value changes the wire or storage key. A few statics are not final and can
 * be reassigned at runtime.
 */
package com.dorvarix.sevices;

public class S4MAnalyticConstants {

    /********* BEGIN BITS CONSTANTS **************/

    public final static int TIME_OUT = 10000;

    // SDK VERSIONS
    public final static String SDK_VERION_NUMBER = "2.2.6";

    public static final String CONFIG_DEVICE_OS_name = "Android";

    /**************************************
     * Global constant for SDK
     **************************************/

    public static final String S4M_HEADER = "S4M";

    /**
     * Separators for key=value pairs joined with '&', the same layout the referrer receiver splits
     * apart.
     */
    public static final String and = "&";
    public static final String equal = "=";
    public static final String ERROR = "NOK";
    public static final String SUCCESS = "OK";
    public static final String EMPTY_CHARSET = null;
    public static final String DEFAULT_CHARSET = "gzip";
    public static final String INSTALL_REQUEST_ON_CACHE = "install_request_on_cache";
    public static final String OPEN_REQUEST_ON_CACHE = "open_request_on_cache";
    /**
     * Code that reads or writes this key uses the value "event_in_op_up", not the constant's name.
     */
    public static final String EVENT_SENDED = "event_in_op_up";
    public static final String FIRST_RUN = "firstrun";
    public static final String LAST_DATE = "last_date";
    public static final String EVENT = "event";
    public static final String DATA = "data";
    public static final String SERVICE_STATUS = "service_status";
    public static final String SERVICE_NEXT_DATE_VALUE = "next_date_value";
    public static final String TT = "tt";
    public static final String BUNDLE_ID = "bundleId";
    /**
     * Preference key under which the referrer receiver stores the id taken from the install
     * referrer.
     */
    public static final String REFERRER_ID = "referrerId";
    public static final String TID = "tid";
    public static final String CID = "cid";
    public static final String SID = "sid";
    public static final String APP_VERSION = "app_version";
    public static final String CRM_APP_ID = "crm_app_id";
    public static final String CTAID = "ctaid";
    /**
     * From here on, each constant name begins with its own short code in capitals; for example,
     * EF_CONFIG_PURCAHSE_PRICE is "ef". Two constants sharing a value would put both fields under
     * one key.
     */
    public static final String EAA_SDK_PLUGIN_TYPE = "eaa";
    public static final String EAB_SDK_PLUGIN_VERSION = "eab";
    public static final String EL_SDK_VERION_NUMBER = "el";
    public static final String UA_CONFIG_APP_USER_ID = "ua";
    public static final String UAA_CONFIG_GOOGLE_USER_ID = "uaa";
    public static final String UAB_CONFIG_TWITTER_USER_ID = "uab";
    public static final String UAC_CONFIG_AD_TRUTHID = "uac";
    public static final String UAD_CONFIG_ANDROID_ID = "uad";
    public static final String UAE_CONFIG_DEVICE_ID = "uae";
    public static final String UAF_CONFIG_SERIAL_NUMBER = "uaf";
    public static final String DM_CONFIG_ENV_ACCEPT_ENCODING = "dm";
    public static final String DN_CONFIG_DEVICE_ACCEPT_CHARSET = "dn";
    public static final String DO_CONFIG_DEVICE_CARRIER = "do";
    public static final String DP_CONFIG_DEVICE_NETWORK_OPERATOR = "dp";
    public static final String DK_CONFIG_DEVICE_OS_BUILD = "dk";
    public static final String DI_CONFIG_DEVICE_OS = "di";
    public static final String DJ_CONFIG_DEVICE_OS_VERSION = "dj";
    public static final String DD_CONFIG_DEVICE_SCREEN_WIDTH = "dd";
    public static final String DE_CONFIG_DEVICE_SCREEN_HEIGHT = "de";
    public static final String DF_CONFIG_DEVICE_RATIO = "df";
    public static final String DG_CONFIG_DEVICE_DATE_TIME = "dg";
    public static final String DH_CONFIG_DEVICE_LANGUAGE = "dh";
    public static final String DA_CONFIG_USER_AGENT = "da";
    public static final String DB_CONFIG_DEVICE_MARK = "db";
    public static final String DC_CONFIG_DEVICE_MODEL = "dc";
    public static final String S_CONFIG_USER_SESSION_ID = "s";
    public static final String U_CONFIG_USER_CRM_ID = "u";
    public static final String EA_CONFIG_EVENT_DATE_TIME = "ea";
    public static final String EB_CONFIG_APP_VERSION_NUMBER = "eb";
    public static final String EC_CONFIG_PURCAHSE_CURRENCY = "ec";
    public static final String ED_CONFIG_PURCAHSE_TYPE = "ed";
    public static final String EE_CONFIG_PURCAHSE_PRODUCTS = "ee";
    public static final String EF_CONFIG_PURCAHSE_PRICE = "ef";
    public static final String EG_CONFIG_SEARCH_QUERY = "eg";
    public static final String EH_CONFIG_ACTION_LABEL = "eh";
    public static final String EI_CONFIG_BROWSING_TITLE = "ei";
    public static final String EJ_CONFIG_BROWSING_URI = "ej";
    public static final String EM_UNIQUE_REQUEST_ID = "em";
    public static final String EN_CONFIG_SHARE_TYPE = "en";
    public static final String EO_CONFIG_SHARE_LABEL = "eo";
    public static final String EP_CONFIG_SHARE_URI = "ep";
    public static final String EQ_CONFIG_SUBSCRIPTION_LABEL = "eq";
    public static final String ER_CONFIG_LEAD_LABEL = "er";
    public static final String ES_CONFIG_LEAD_URI = "es";
    public static final String ET_CONFIG_UNSUBSCRIPTION_LABEL = "et";
    public static final String EU_CONFIG_ACTION_URI = "eu";
    public static final String EV_CONFIG_PAYMENT_TYPE = "ev";
    public static final String EW_CONFIG_CREDITS = "ew";
    public static final String EX_CONFIG_PROMO_CODE = "ex";
    public static final String EY_CONFIG_PRICE_GIFT_VOUCHER = "ey";
    public static final String EZ_CONFIG_CREDITS_GIFT_VOUCHER = "ez";
    public static final String UC_CONFIG_REFFERER_ID = "uc";
    public static final String UD_CONFIG_FACEBOOK_ATTR_ID = "ud";
    public static final String UH_UPDATE_USER_EMAIL = "uh";
    public static final String UI_UPDATE_USER_PHONE_NUMBER = "ui";
    public static final String UJ_UPDATE_USER_FIRSTNAME = "uj";
    public static final String UK_UPDATE_USER_LASTNAME = "uk";
    public static final String UL_UPDATE_USER_BIRTHDAY = "ul";
    public static final String UM_UPDATE_USER_THEMATICS = "um";
    public static final String UN_UPDATE_USER_OPTIN = "un";
    public static final String UO_UPDATE_USER_COUNTRY = "uo";
    public static final String UP_UPDATE_USER_REGION = "up";
    public static final String UQ_UPDATE_USER_CITY = "uq";
    public static final String UR_UPDATE_USER_LANGUAGE = "ur";
    public static final String US_UPDATE_USER_GENRE = "us";
    public static final String UU_STORE_CONTRY_CODE = "uu";
    public static final String UV_CONFIG_TRUSTeID = "uv";
    public static final String UW_CONFIG_OPEN_UDID = "uw";
    public static final String UX_CONFIG_OPEN_IDFA = "ux";
    public static final String UY_CONFIG_FACEBOOK_USER_ID = "uy";
    public static final String UZ_CONFIG_JSON_DATA = "uz";




    /**
     * Each code is the lowercase spelling of the LocalEnv constant for the same region, as
     * LocalEnv.BR pairs with "br". "eu" here is also the value of EU_CONFIG_ACTION_URI, so
     * comparing the string alone cannot tell the two roles apart.
     */
    public static final String CONFIG_ENV_EU = "eu";
    public static final String CONFIG_ENV_US = "us";
    public static final String CONFIG_ENV_DEV = "dev";
    public static final String CONFIG_ENV_BR = "br";
    public static final String CONFIG_ENV_SG = "sg";


    /**
     * Not final, so any code can reassign it and every later reader sees the new value.
     */
    public static int SLEEP_TASK = 500;

    public static final String IS_AUTO_CLOSE = "sdk_is_auto_close";
    public static final String IS_ACTIVATED = "sdk_is_activated";
    public static final String IS_FROM_BACKGROUND = "from_backround_app";


    //dorvarix referrer
    public static final String S4M_REFERRER = "s4m_clicktoapp";

    public static final String APP_TRACK_TYPE = "app";

    public static final String TRACK_ID = "trackId";
    public static final String TRACK_INSTALL = "install";//// NEVER EVER CHANGE IT
    public static final String CONFIG_UID = "uid";



    public static final String UE_CONFIG_TOKEN = "ue";
    public static final String UF_CONFIG_LATITUDE = "uf";
    public static final String UG_CONFIG_LONGITUDE = "ug";
    public static final String UT_CONFIG_IDFV = "ut";

    public static final String UB_CONFIG_IDFA = "ub";
    /************* END BITS CONSTANTS **************/

    /*************
     * FATAL ERROR
     *
     **************/
    public static String CNX_NOT_AVAILABLE = "Connexion not available";
    public static String SESSION_NOT_AVAILABLE = "Session must be intialized use init method";
    public static String SESSION_RUNNING = "TrackInstall is already launched";

    /**
     * The Enum LocalEnv.
     */
    public enum LocalEnv {
        /**
         * Region a request targets; S4MRequest holds one of these.
         */
        EU, US, DEV, BR, SG
    }

    /**
     * The Enum Protocol.
     */
    public enum Protocol {
        /**
         * Each constant carries the lowercase scheme, so HTTPS.toString() gives "https" instead of
         * the default "HTTPS".
         */
        HTTP("http"), HTTPS("https");

        private final String name;

        private Protocol(String s) {
            name = s;
        }

        public boolean equalsName(String otherName) {
            // Exact, case-sensitive match against the scheme: HTTPS.equalsName("https") is true,
            // while equalsName("HTTPS") and equalsName(null) are false.
            return (otherName == null) ? false : name.equals(otherName);
        }

        public String toString() {
            return this.name;
        }
    }

    /**
     * Events types.
     */
    public static enum Events {

        /**
         * Each label is spelled exactly like its constant, so toString() returns the same text as
         * name(); S4MRequest keeps one of these as its event type.
         */
        install("install"), open("open"), update("update"),
        purchase("purchase"),

        subscription("subscription"), unsubscription("unsubscription"),

        connection("connection"), disconnection("disconnection"),

        search("search"), action("action"), browsing("browsing"), close("close"),

        share("share"),

        lead("lead"),

        txActivation("txActivation"), txDeactivation("txDeactivation");

        private final String name;

        private Events(String s) {
            name = s;
        }

        public boolean equalsName(String otherName) {
            // Case-sensitive: open.equalsName("open") is true, while open.equalsName("Open") and a
            // null argument give false.
            return (otherName == null) ? false : name.equals(otherName);
        }

        public String toString() {
            return this.name;
        }
    }

    public static enum EXTRA {

        ACTIVATION_EVENT, DEACTIVATION_EVENT;
    }

    public static enum RequestType {

        /**
         * The two request kinds an S4MRequest can carry, separating event creation from user
         * updates.
         */
        EVENT_CREATE,
        USER_UPDATE
    }


}

package com.zaltarix.libraries.bootstrap.classes.informations;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.zaltarix.libraries.bootstrap.classes.applications.AbstractApplication;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.classes.utils.ManifestUtils;
import com.zaltarix.libraries.foundation.classes.utils.StringUtils;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;

/**
 *
 *         The information manager return many informations about the current Application.
 */
public class InformationManager implements ISingleton {

    /**
     * Manifest meta-data key read into appIdentifier. If the key is absent, appIdentifier stays
     * null.
     */
    public final static String API_KEY = "DGApiKey";

    private String bundleVersion;
    private String platform;
    private String appIdentifier;
    private String universalUniqueIdentifier;


    /**
     * returns the shared instance of this singleton
     *
     * @return The shared instance
     */
    public synchronized static InformationManager getSharedInstance() {
        // Static synchronized, so concurrent first calls reach SingletonManager one at a time.
        return SingletonManager.getSharedInstance().getSingleton(InformationManager.class);
    }

    /******************************************************************************/
    /********************************* CONSTRUCTOR *******************************/
    /******************************************************************************/

    /**
     * Instantiates a new information manager.
     *
     * @throws Exception the exception
     */
    public InformationManager() throws Exception {
        // The shared application must exist before the first getSharedInstance call.
        Context context = AbstractApplication.getSharedApplication();
        PackageManager pckManager = context.getPackageManager();
        Object value = ManifestUtils.getMetaData(API_KEY);
        if (value != null) {
            // The cast throws ClassCastException if the meta-data value is not a string, and that
            // exception leaves the constructor.
            setAppIdentifier((String) value);
        }
        // A failed package lookup is only logged. bundleVersion then stays null, and
        // compareToBundleVersion compares against a null current version.
        try {
            PackageInfo packageInfo = pckManager.getPackageInfo(context.getPackageName(),0);
            setBundleVersion(packageInfo.versionName);
        } catch (Exception e) {
            LogManager.e(e);
        }
        // Fixed value, so getPlatform always returns "Android".
        setPlatform("Android");
    }


    /******************************************************************************/
    /************************************* METHODS *******************************/
    /******************************************************************************/

    /**
     * Compare the current Application version to the input version.
     *
     * @param version the input version
     * @return int less than 0 (-1) if the current version is lower than the input version, 0 if these are equals and greater
     * than 0 (1) if the current version is greater than the input version
     */
    public int compareToBundleVersion(String version) {
        // The current version is the left operand: a negative result means the app is older than
        // the given version.
        return StringUtils.compareVersions(getBundleVersion(), version);
    }

    /******************************************************************************/
    /************************************* GETTERS -- SETTERS ********************/
    /******************************************************************************/

    /**
     * Bundle version getter.
     *
     * @return The current Application bundle version
     */
    public String getBundleVersion() {
        return this.bundleVersion;
    }

    /**
     * Bundle version setter.
     *
     * @param bundleVersion The current Application bundle version
     */
    private void setBundleVersion(String bundleVersion) {
        this.bundleVersion = bundleVersion;
    }

    /**
     * Platform getter.
     *
     * @return The current platform, in this Android library it's not variable we always return Android
     */
    public String getPlatform() {
        return this.platform;
    }

    /**
     * Platform setter.
     *
     * @param platform The current platform, in this Android library it's not variable we always return Android
     */
    private void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * App identifier getter.
     *
     * @return The app identifier value
     */
    public String getAppIdentifier() {
        return this.appIdentifier;
    }

    /**
     * App identifier setter.
     *
     * @param appIdentifier the app identifier
     */
    private void setAppIdentifier(String appIdentifier) {
        this.appIdentifier = appIdentifier;
    }

    /**
     * The universal unique identifier getter.
     *
     * @return The unique identifier of this device
     */
    public String getUniversalUniqueIdentifier() {
        // Read on first call only. If the settings lookup returns null, the next call reads it
        // again.
        if (this.universalUniqueIdentifier == null) {
            Context context = AbstractApplication.getSharedApplication();
            // This is the secure-settings ANDROID_ID, not a generated UUID.
            setUniversalUniqueIdentifier(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        return this.universalUniqueIdentifier;
    }

    /**
     * The universal unique identifier setter.
     *
     * @param universalUniqueIdentifier The unique identifier of this device
     */
    private void setUniversalUniqueIdentifier(String universalUniqueIdentifier) {
        this.universalUniqueIdentifier = universalUniqueIdentifier;
    }

    /******************************************************************************/
    /**************************** APPLICATION EVENT OF SINGLETON *****************/
    /******************************************************************************/

    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {
        // Do nothing for this singleton
    }

}

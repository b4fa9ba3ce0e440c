package com.norbetec.pictawine.application;

import android.support.v4.app.FragmentActivity;

import com.facebook.FacebookSdk;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.zaltarix.libraries.bootstrap.classes.applications.AbstractApplication;
import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorManager;
import com.zaltarix.libraries.foundation.classes.environments.EnvironmentManager;
import com.zaltarix.libraries.foundation.interfaces.environments.EnvironmentDeviceFormat;
import com.zaltarix.libraries.googleanalytics.classes.GoogleAnalyticsDependencyModule;
import com.zaltarix.libraries.playstore.classes.GooglePlayServicesManager;
import com.zaltarix.libraries.playstore.classes.PlayStoreDependencyModule;
import com.zaltarix.libraries.ui.classes.fonts.FontManager;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.activities.PWActivity;
import com.norbetec.pictawine.application.dependencies.DependencyTabletModule;
import com.norbetec.pictawine.platforms.serialized.classes.SerializedDependencyModule;
import com.norbetec.pictawine.platforms.webservices.classes.WebServiceDependencyModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Application of the app, declared in the manifest. It reads the app's settings into the
 * environment variables, registers the dependency modules, the fonts and the outside SDKs before
 * the first activity is created, and restarts the current activity when the app comes back after
 * its reset duration.
 */
public class PWApplication extends AbstractApplication {

    /**
     * Settings asset: one key=value a line, each set as an environment variable of the same key.
     */
    private static final String SETTINGS_FILE = "environment.properties";

    /**
     * Time in background after which the app starts again from its splash: 30 minutes.
     */
    private static final long RESET_DURATION = 30 * 60 * 1000;

    /**
     * Parse keeps its set-up for the whole process and refuses a second one, while an application
     * object may be created more than once in one process.
     */
    private static boolean parseInitialized;

    @Override
    public void onCreate() {
        super.onCreate();
        // The variables come first: the modules and SDKs below read them.
        this.loadSettings();
        // Booted here rather than when the first activity is created, so the modules are there
        // before that activity injects anything.
        this.bootstrap();
        this.setResetDuration(RESET_DURATION);
        FontManager fontManager = FontManager.getSharedInstance();
        fontManager.addFont(R.id.font_roboto_light, "fonts/Roboto-Light.ttf");
        fontManager.addFont(R.id.font_roboto_regular, "fonts/Roboto-Regular.ttf");
        // The Facebook application id is read from the manifest meta-data.
        FacebookSdk.sdkInitialize(this);
        if (!parseInitialized) {
            EnvironmentManager environmentManager = EnvironmentManager.getSharedInstance();
            Parse.initialize(this, environmentManager.getVariable("parse_application_id"), environmentManager.getVariable("parse_client_key"));
            parseInitialized = true;
        }
        // The installation is what pushes are sent to. The save runs in the background, and a
        // failure (no network) leaves it to be saved on a later start.
        ParseInstallation.getCurrentInstallation().saveInBackground();
        GooglePlayServicesManager.getSharedInstance().startPlayServices(new GoogleApiClient.Builder(this).addApi(LocationServices.API));
    }

    @Override
    protected void bootstrap() {
        if (!this.isBooted()) {
            super.bootstrap();
            DependencyInjectorManager dependencyInjectorManager = DependencyInjectorManager.getSharedInstance();
            dependencyInjectorManager.addModule(new SerializedDependencyModule());
            dependencyInjectorManager.addModule(new WebServiceDependencyModule());
            dependencyInjectorManager.addModule(new GoogleAnalyticsDependencyModule());
            dependencyInjectorManager.addModule(new PlayStoreDependencyModule());
            // PhoneMainActivity adds the phone module itself when it is created.
            if (EnvironmentManager.getSharedInstance().getDeviceFormat() == EnvironmentDeviceFormat.TABLET) {
                dependencyInjectorManager.addModule(new DependencyTabletModule());
            }
        }
    }

    @Override
    protected void rebootApplication() {
        // Called while an activity resumes after the app stayed in background for the reset
        // duration: that activity starts again from its splash.
        FragmentActivity activity = this.getCurrentActivity();
        if (activity instanceof PWActivity) {
            ((PWActivity) activity).restartActivity();
        }
    }

    /**
     * Sets every entry of the settings asset as an environment variable.
     */
    private void loadSettings() {
        Properties settings = new Properties();
        try (InputStream input = this.getAssets().open(SETTINGS_FILE)) {
            settings.load(input);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the settings asset " + SETTINGS_FILE, e);
        }
        EnvironmentManager environmentManager = EnvironmentManager.getSharedInstance();
        for (String key : settings.stringPropertyNames()) {
            environmentManager.setVariable(key, settings.getProperty(key));
        }
    }
}

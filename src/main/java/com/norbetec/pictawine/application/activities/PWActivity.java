package com.norbetec.pictawine.application.activities;

import android.location.Location;
import android.os.Bundle;

import com.dorvarix.S4MAnalytic;
import com.dorvarix.sevices.S4MAnalyticConstants;
import com.parse.ParseInstallation;
import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.environments.EnvironmentManager;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.interfaces.environments.EnvironmentType;
import com.zaltarix.libraries.playstore.classes.GooglePlayServicesManager;
import com.zaltarix.libraries.ui.classes.activities.DGActivity;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.data.RegisterPushData;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.interfaces.push.IPushService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

/**
 * Base activity of the app. It gives the fragments the S4M tracking session and the last known
 * location, and registers the device for push once a user is connected.
 */
public abstract class PWActivity extends DGActivity {

    private IPushService pushService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tracking session starts with the app rather than at its first tracked event.
        this.getS4MTracker();
    }

    /**
     * Returns the S4M tracking session. The session is shared by the whole process; it is
     * initialised on the first call with the track id and environment of the app's settings, and
     * the launch (install, update or open) is tracked then.
     *
     * @return The S4M tracking session
     */
    public S4MAnalytic getS4MTracker() {
        S4MAnalytic tracker = S4MAnalytic.getInstance(this.getApplicationContext());
        // The track id is only set by a successful init, so a session already initialised is
        // returned as is.
        if (tracker.getTrackId() == null) {
            EnvironmentManager environmentManager = EnvironmentManager.getSharedInstance();
            tracker.init(environmentManager.getVariable("s4m_track_id"),
                    S4MAnalyticConstants.LocalEnv.valueOf(environmentManager.getVariable("s4m_environment")),
                    environmentManager.getType() == EnvironmentType.DEBUG,
                    Boolean.parseBoolean(environmentManager.getVariable("s4m_https")), null);
            // Once per launch, from the foreground: queues the install, update or open event.
            tracker.autoTrackInstall(true);
        }
        return tracker;
    }

    /**
     * Returns the last known location of the device, or null while Google Play services are not
     * connected or when no location is known.
     *
     * @return The last known location
     */
    public Location getLastLocation() {
        return GooglePlayServicesManager.getSharedInstance().getLastLocation();
    }

    /**
     * Registers the device for push with the connected user's token. The push token is the id of
     * the Parse installation, which is what the pushes are sent to. Nothing is sent while no user
     * is connected.
     */
    protected void registerPush() {
        IUserManager userManager = DependencyInjectorHelper.inject(IUserManager.class);
        User user = userManager.getConnectedUser();
        if (user != null && user.getToken() != null) {
            if (this.pushService == null) {
                this.pushService = DependencyInjectorHelper.inject(IPushService.class);
            }
            RegisterPushData registerPushData = new RegisterPushData(ParseInstallation.getCurrentInstallation().getInstallationId());
            registerPushData.setToken(user.getToken());
            this.pushService.registerDevice(registerPushData, new AbstractPWTaskResultListener<CommonResult>() {
                @Override
                public void onResult(TaskResponse<CommonResult> response) {
                    super.onResult(response);
                    // A failed registration is only logged; it is sent again on the next
                    // connection.
                    if (response.getException() != null) {
                        LogManager.e(response.getException());
                    }
                }
            });
        }
    }

    /**
     * Closes the publish screen once a post has been published.
     */
    public abstract void endPublish();

    /**
     * Starts the activity again from its splash screen.
     */
    public abstract void restartActivity();
}

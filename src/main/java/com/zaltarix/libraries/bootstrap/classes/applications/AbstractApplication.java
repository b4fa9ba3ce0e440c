package com.zaltarix.libraries.bootstrap.classes.applications;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.zaltarix.libraries.bootstrap.classes.BootstrapDependencyModule;
import com.zaltarix.libraries.bootstrap.classes.informations.InformationManager;
import com.zaltarix.libraries.bootstrap.classes.launchcounters.LaunchCounterManager;
import com.zaltarix.libraries.foundation.classes.applications.SharedApplicationContext;
import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorManager;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.loggers.impls.NativeLogger;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.classes.tasks.TimerTask;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.network.classes.NetworkDependencyModule;
import com.zaltarix.libraries.sqlite.classes.SQLiteDependencyModule;

import java.util.Date;

/**
 * Application class to override.
 */
public abstract class AbstractApplication extends SharedApplicationContext {

    /**
     * Grace period in milliseconds, matching the seconds times 1000 that ToastBackWorker passes to
     * TimerTask.
     */
    private static final int MAX_TRANSITION_DURATION = 2500;

    public static synchronized AbstractApplication getSharedApplication() {
        return (AbstractApplication) SharedApplicationContext.getSharedApplicationContext();
    }

    private boolean inBackground;
    private FragmentActivity currentActivity;
    private boolean booted;
    private long resetDuration;
    private int resetCount;
    private Date lastClosingDate;
    private TimerTask timerTask;

    public AbstractApplication() {
        super();
        // The app starts in background so that the first activity set as current triggers
        // onResume.
        this.inBackground = true;
        // Starts at -1 so the first expired background only brings it to 0 and skips the usage
        // increase; later expirations increase usage.
        this.resetCount = -1;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The timer is created only once, even if onCreate runs again.
        if (this.timerTask == null) {
            this.timerTask = new TimerTask(MAX_TRANSITION_DURATION, new Runnable() {
                @Override
                public void run() {
                    // This runs only if no activity resumed within the grace period after the last
                    // pause, so the closing date is recorded 2500 ms after leaving.
                    inBackground = true;
                    AbstractApplication.this.onPause();
                }
            });
        }
    }

    public void onActivityCreated(Activity activity) {
        // Called on every activity creation; the booted flag makes the setup run only once.
        this.bootstrap();
    }

    public void onPause() {
        this.lastClosingDate = new Date();
        SingletonManager.getSharedInstance().raiseApplicationEvent(ApplicationEvent.WILL_RESIGN_ACTIVE);
    }

    public void onResume() {
        SingletonManager.getSharedInstance().raiseApplicationEvent(ApplicationEvent.DID_BECOME_ACTIVE);
        // This call consumes the closing date, so a restart is decided at most once per background
        // period.
        boolean restartApplication = this.checkLastClosingDate();
        if (restartApplication) {
            this.resetCount++;
            LaunchCounterManager launchCounter = LaunchCounterManager.getSharedInstance();
            if (this.resetCount > 0) {
                launchCounter.restoreUsage();
                launchCounter.increaseUsage();
            }
            if (restartApplication) {
                this.rebootApplication();
            }
        }
    }

    /**
     * Abstract method called when the app need to be restarted
     */
    protected abstract void rebootApplication();

    protected void bootstrap() {
        if (!this.booted) {
            // The flag is set before the work, so the setup is never retried even if a step
            // throws.
            this.booted = true;
            LogManager logManager = LogManager.getSharedInstance();
            logManager.addLogger(new NativeLogger());
            // Called only to create the shared instances; the results are discarded.
            LaunchCounterManager.getSharedInstance();
            InformationManager.getSharedInstance();
            DependencyInjectorManager dependencyInjectorManager = DependencyInjectorManager.getSharedInstance();
            dependencyInjectorManager.addModule(new SQLiteDependencyModule());
            dependencyInjectorManager.addModule(new NetworkDependencyModule());
            dependencyInjectorManager.addModule(new BootstrapDependencyModule());
        }
    }

    /**
     * Returns the current activity.
     *
     * @return The current activity
     */
    public FragmentActivity getCurrentActivity() {
        return this.currentActivity;
    }

    /**
     * Set the current activity.
     * <p/>
     * Set the current activity to <code>null</code> to indicates that all the activities are closing.
     * Set the current activity to <code>!= null</code> to indicates that one activity is opening.
     *
     * @param activity The new current activity or <code>null</code>
     */
    public void setCurrentActivity(FragmentActivity activity) {
        this.currentActivity = activity;
        // Clearing starts the grace timer instead of going to background at once, so moving
        // between activities is not seen as leaving the app.
        if (this.currentActivity == null) {
            this.startActivityTransition();
        } else {
            boolean wasInBackground = this.isInBackground();
            if (wasInBackground) {
                // onResume runs before the timer is cancelled and the background flag is cleared.
                this.onResume();
            }
            this.stopActivityTransition();
        }
    }

    /**
     * Returns {@code true} if the app is in background
     *
     * @return {@code true} if the app is in background
     */
    public boolean isInBackground() {
        return this.inBackground;
    }

    private void startActivityTransition() {
        this.timerTask.start();
    }

    private void stopActivityTransition() {
        this.timerTask.cancel();
        this.inBackground = false;
    }

    /**
     * Get the reset duration in background
     *
     * @return The reset duration in background
     */
    public long getResetDuration() {
        return this.resetDuration;
    }

    /**
     * Set the reset duration in background
     *
     * @param resetDuration The reset duration in background
     */
    public void setResetDuration(long resetDuration) {
        // Milliseconds, compared with the gap between two Date times; zero or a negative value
        // disables the reset.
        this.resetDuration = resetDuration;
    }

    /**
     * Returns the number of time the app was restarted due to background expiration
     * This value is used to increase usages
     *
     * @return The number of restart
     */
    public int getResetCount() {
        return this.resetCount;
    }

    /**
     * Test if the app background duration reaches resetDuration
     * return true if a background duration >= reset_duration
     *
     * @return if a reset is needed
     */
    private boolean checkLastClosingDate() {
        boolean restart = false;
        // There is never a restart before the first recorded closing or while the reset duration
        // is not positive.
        if (this.lastClosingDate != null && this.resetDuration > 0) {
            Date resumingDate = new Date();
            long duration = (resumingDate.getTime() - this.lastClosingDate.getTime());
            // With resetDuration 60000, a resume 61000 ms after the recorded closing restarts,
            // because 61000 >= 60000.
            if (duration >= this.resetDuration) {
                restart = true;
            }
            // The date is cleared even when no restart is needed.
            this.lastClosingDate = null;
        }
        return restart;
    }

    /**
     * Returns the booted state
     *
     * @return The booted state
     */
    public boolean isBooted() {
        return this.booted;
    }
}

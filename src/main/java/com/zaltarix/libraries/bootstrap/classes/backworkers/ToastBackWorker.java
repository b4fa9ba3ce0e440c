package com.zaltarix.libraries.bootstrap.classes.backworkers;

import android.content.Context;
import android.widget.Toast;

import com.zaltarix.libraries.bootstrap.R;
import com.zaltarix.libraries.foundation.classes.tasks.TimerTask;

/**
 * Worker which show a toast to notify the user that a second back (within 2 sec) will close the app.
 */
public class ToastBackWorker extends SimpleBackWorker {

    private long backTimeInterval;
    private TimerTask timerTask;

    public ToastBackWorker() {
        super();
        this.setAuthorizeBack(false);
        // The interval is in seconds: it is multiplied by 1000 for the timer.
        this.setBackTimeInterval(2);
    }

    /**
     * Returns the back time interval
     *
     * @return The back time interval
     */
    public long getBackTimeInterval() {
        return this.backTimeInterval;
    }

    /**
     * Set the back time interval
     *
     * @param backTimeInterval The back time interval
     */
    public void setBackTimeInterval(long backTimeInterval) {
        this.backTimeInterval = backTimeInterval;
    }

    @Override
    public boolean allowsBack(Context context) {
        boolean allow = true;
        // True means a first press happened within the window, so this press lets back through and
        // resets the flag.
        if (isAuthorizeBack()) {
            this.setAuthorizeBack(false);
        } else {
            // The flag is set before the timer starts, because setAuthorizeBack cancels a running
            // timer.
            this.setAuthorizeBack(true);
            Toast toast = Toast.makeText(context, context.getString(R.string.toast_worker_back_title), Toast.LENGTH_SHORT);
            if (this.timerTask == null) {
                // The timer is created once with the interval at that moment, so later interval
                // changes do not affect the window.
                this.timerTask = new TimerTask(this.getBackTimeInterval() * 1000, new Runnable() {
                    @Override
                    public void run() {
                        // When the window expires, the next press shows the toast again.
                        ToastBackWorker.this.setAuthorizeBack(false);
                    }
                });
            }
            this.timerTask.start();
            toast.show();
            allow = false;
        }
        return allow;
    }

    @Override
    public void setAuthorizeBack(boolean authorizeBack) {
        super.setAuthorizeBack(authorizeBack);
        // Any change to the flag cancels a running timer, including the change made by the timer
        // itself.
        if (this.timerTask != null && this.timerTask.isStarted()) {
            this.timerTask.cancel();
        }
    }
}

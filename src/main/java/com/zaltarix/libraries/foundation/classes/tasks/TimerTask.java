package com.zaltarix.libraries.foundation.classes.tasks;

import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;

import java.util.Date;
import java.util.Timer;

/**
 * The Class TimerTask make task to run something after timeframe.
 */
public class TimerTask implements ICancelableTask {

    /**
     * Start date. The timeframe starts at the date of the method start.
     */
    private Date startDate;

    /**
     * Value of the timeframe.
     */
    private long delay;

    /**
     * Runnable to run at the end of the timeframe.
     */
    private Runnable action;

    /**
     * Remaining time when the timer is paused.
     */
    private long remaningTime;

    /**
     * Timer.
     */
    private Timer timer;

    /**
     * TimerTask.
     */
    private java.util.TimerTask timerTask;

    /**
     * Instantiates a new timer task.
     *
     * @param delay
     *            the duration of the timeframe
     * @param r
     *            the action to run after the timeframe
     */
    public TimerTask(long delay, Runnable r) {
        this.delay = delay;
        this.action = r;
    }

    /**
     * Schedule the timer.
     */
    private void scheduleTimer() {
        // A new Timer is created for every schedule because a cancelled java.util.Timer cannot
        // accept new tasks.
        this.timer = new Timer();
        this.timerTask = new java.util.TimerTask() {

            @Override
            public void run() {
                // Cancelling first clears startDate and the timer, so the action sees isStarted()
                // as false and can call start() for a fresh full delay.
                TimerTask.this.cancel();
                // The action runs on the Timer's background thread, not on the thread that called
                // start.
                TimerTask.this.action.run();
            }
        };
        // Timer.schedule throws IllegalArgumentException for a negative delay, so the delay must
        // be zero or more.
        this.timer.schedule(this.timerTask, this.remaningTime);
    }

    /**
     * Stop the timer of the task and reset all values.
     */
    private void stopTimer() {
        if (this.timerTask != null) {
            this.timerTask.cancel();
        }
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = null;
        this.timerTask = null;
        this.remaningTime = 0;
    }

    /**
     * Checks if the timer is started.
     *
     * @return if the task is started
     */
    @Override
    public boolean isStarted() {
        return (this.timer != null);
    }

    /**
     * Cancel the timer and the startDate.
     */
    @Override
    public synchronized void cancel() {
        // A null startDate means there is no paused progress, so the next start uses the full
        // delay.
        this.startDate = null;
        this.stopTimer();
    }

    /**
     * Start the timer, depend of the delayed time. If pause() is call, start
     * exclude the paused time from the delayed time.
     */
    public synchronized void start() {
        if (!this.isStarted()) {
            // A non-null startDate with no timer means the task is paused, and it resumes from the
            // saved remaining time. For example, with a delay of 5000 and a pause after 2000, the
            // remaining time is 3000, and start schedules 3000 from a new startDate.
            if (this.startDate == null) {
                this.remaningTime = this.delay;
            }
            this.startDate = new Date();
            this.scheduleTimer();
        }
    }

    /**
     * Pause the task.
     */
    public synchronized void pause() {
        if (this.isStarted()) {
            long currentTime = (new Date()).getTime();
            long elapsedTime = currentTime - this.startDate.getTime();
            // The value is saved first because stopTimer sets it to zero.
            long remaningTime = this.remaningTime;
            this.stopTimer();
            this.remaningTime = Math.max(0, remaningTime - elapsedTime);
        }
    }

    /**
     * Cancel and start again with same values.
     */
    public void reset() {
        // cancel clears startDate, so start uses the full delay again rather than resuming.
        this.cancel();
        this.start();
    }

    /**
     * Gets the remaining timeframe time.
     *
     * @return the remaining timeframe time
     */
    public synchronized long getRemaningTime() {
        // While running, the result is the stored remaining time minus the time since the last
        // start, never below 0. When paused, it is the stored value, and after cancel it is 0.
        return (this.isStarted() && this.startDate != null) ? Math.max(0, this.remaningTime - ((new Date()).getTime() - this.startDate.getTime())) : this.remaningTime;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.action == null) ? 0 : this.action.hashCode());
        // This folds the high 32 bits of the long into the low 32 bits, as Long.hashCode does.
        result = prime * result + (int) (this.delay ^ (this.delay >>> 32));
        result = prime * result + (int) (this.remaningTime ^ (this.remaningTime >>> 32));
        result = prime * result + ((this.startDate != null) ? this.startDate.hashCode() : 0);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = this == obj;
        if (!result && obj != null) {
            result = this.getClass() == obj.getClass();
            if (result) {
                TimerTask other = (TimerTask) obj;
                if (this.action == null) {
                    result = other.action == null;
                } else {
                    result = this.action.equals(other.action);
                }
                if (result) {
                    result = this.delay == other.delay;
                }
                if (result) {
                    result = this.remaningTime == other.remaningTime;
                }
                if (result) {
                    result = (this.startDate != null) ? this.startDate.equals(other.startDate) : other.startDate == null;
                }
            }
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return String.format("TimerTask [startDate=%s, action=%s, delay=%s, remaningTime=%s]", this.startDate, this.action, this.delay, this.remaningTime);
    }

}

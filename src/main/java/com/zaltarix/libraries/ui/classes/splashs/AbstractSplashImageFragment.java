/*
 * Shows a splash image for a set time and ends the splash when a TimerTask fires or, if the parent
 * allows it, when the view is clicked. The duration comes from setDuration or from the bundle, and
 * each new view builds a fresh timer. onResume and onPause in the parent start and pause that
 * timer, and cancel stops it and tells the listener whether the time ran out. Saved state stores
 * the timer's remaining time under the same key the duration is read from.
 */
package com.zaltarix.libraries.ui.classes.splashs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltarix.libraries.foundation.classes.tasks.TimerTask;
import com.zaltarix.libraries.ui.R;

/**
 * The Class AbstractSplashImageFragment.
 */
public abstract class AbstractSplashImageFragment extends AbstractSplashFragment {

    /** The Constant DURATION_BUNDLE_KEY. */
    public static final String DURATION_BUNDLE_KEY = "DURATION";

    /** The duration. */
    private long duration;

    /** The image view. */
    private ImageView imageView;

    /** The timer complete. */
    private boolean timerComplete;

    /** The timer task. */
    private TimerTask timerTask;

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        // A duration that is already set, for example 3000 through setDuration, is kept. Only a
        // duration of 0 is replaced by the bundle value, and that value is 0 when the key is
        // absent.
        super.onReceiveBundle(bundle);
        if (this.getDuration() == 0) {
            this.setDuration(bundle.getLong(AbstractSplashImageFragment.DURATION_BUNDLE_KEY));
        }
    }

    /*
     * (non-Javadoc)
     * @see com.zaltarix.libraries.ui.classes.splashs.AbstractSplashFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Each new view gets its own timer, so a timer left from an earlier view is cancelled
        // first and cannot fire into the new one.
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
        this.timerTask = new TimerTask(this.getDuration(), new Runnable() {
            public void run() {
                // This is set before cancel runs, so the listener learns that the splash ended
                // because the timer ran out and not because of a click.
                AbstractSplashImageFragment.this.timerComplete = true;
                // The timer callback hands cancel to the UI thread because cancel changes the
                // view.
                AbstractSplashImageFragment.this.getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        AbstractSplashImageFragment.this.cancel();
                    }
                });
            }
        });
        this.setImageView(this
                .searchView(R.id.splash_image_fragment_image_view, v, ImageView.class));
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (this.timerTask != null) {
            // The remaining time is saved rather than the full duration, so a recreated fragment
            // that reads this bundle in onReceiveBundle continues the countdown instead of
            // starting again from, say, 3000.
            long duration = this.timerTask.getRemaningTime();
            outState.putLong(AbstractSplashImageFragment.DURATION_BUNDLE_KEY, duration);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Gets the duration.
     *
     * @return the duration
     */
    public long getDuration() {
        return this.duration;
    }

    /**
     * Gets the image view.
     *
     * @return the image view
     */
    public ImageView getImageView() {
        return this.imageView;
    }

    @Override
    public boolean isStarted() {
        // Returns false until onCreateView has built a timer.
        return (this.timerTask != null) ? this.timerTask.isStarted() : false;
    }

    /**
     * Sets the duration.
     *
     * @param duration the duration
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Sets the image view.
     *
     * @param imageView the image view
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void start() {
        // Does nothing while the timer is running or before a view exists. The completion flag is
        // reset so that a restarted timer is not reported as finished.
        if (!this.isStarted() && this.timerTask != null) {
            this.timerComplete = false;
            this.timerTask.start();
        }
    }

    @Override
    public void pause() {
        if (this.isStarted()) {
            this.timerTask.pause();
        }
    }

    @Override
    public void cancel() {
        // The parent cancel runs first so the view stops taking clicks. The listener then gets
        // true only if the timer callback set timerComplete, and false when a click ended the
        // splash.
        super.cancel();
        if (this.timerTask != null) {
            this.timerTask.cancel();
        }
        if (this.getListener() != null) {
            this.getListener().splashFragmentFinished(this, this.timerComplete);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the image view found in onCreateView so the fragment keeps no reference to a
        // destroyed view.
        this.imageView = null;
    }
}

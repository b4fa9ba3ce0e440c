package com.zaltarix.libraries.ui.classes.splashs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.interfaces.splashs.ISplashFragmentListener;

/**
 * The Class AbstractSplashFragment.
 */
public abstract class AbstractSplashFragment extends AbstractFragment {

    /** The interruptible */
    private boolean interruptible = false;

    /** The listener. */
    private ISplashFragmentListener listener;

    /** The view. */
    private View view;

    /*
     * (non-Javadoc)
     * @see com.zaltarix.libraries.ui.classes.fragments.AbstractFragment#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        // The timer must not run while the fragment is hidden, so it is paused here and restarted
        // in onResume.
        pause();
    }

    /*
     * (non-Javadoc)
     * @see com.zaltarix.libraries.ui.classes.fragments.AbstractFragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        start();
    }

    /*
     * (non-Javadoc)
     * @see com.zaltarix.libraries.ui.classes.fragments.AbstractFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The whole root view is the tap target. A tap only ends the splash when the fragment is
        // interruptible.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleViewClick();
            }
        });
        // Kept so cancel() can turn clicks off. cancel() clears it, so a second cancel does
        // nothing here.
        this.view = v;
        return v;
    }

    protected void handleViewClick() {
        if (this.isInterruptible()) {
            this.cancel();
        }
    }

    /**
     * Stops the splash and makes its view no longer clickable.
     */
    public void cancel() {
        // Null before a view is created or after an earlier cancel, so this part runs at most once
        // per created view.
        if(this.view != null) {
            this.view.setClickable(false);
            this.view = null;
        }
    }

    public abstract boolean isStarted();

    public abstract void pause();

    public abstract void start();

    /**
     * Gets the listener.
     *
     * @return the listener
     */
    public ISplashFragmentListener getListener() {
        return listener;
    }

    /**
     * Interruptible (can cancel the splash by clicking on the view)
     * @return boolean
     */
    public boolean isInterruptible() {
        return interruptible;
    }

    /**
     * Sets the interruptible.
     *
     * @param interruptible the interruptible
     */
    public void setInterruptible(boolean interruptible) {
        this.interruptible = interruptible;
    }

    /**
     * Sets the listener.
     *
     * @param listener the listener
     */
    public void setListener(ISplashFragmentListener listener) {
        this.listener = listener;
    }

}

/*
 * Reports a screen view to an injected tracking service once per fragment, or each time the
 * activity is created when trackOnEachAppearance is set. The tracked flag is written to saved
 * state and read back from the bundle given to onReceiveBundle, so a recreated fragment does not
 * report again. trackFragment runs from onActivityCreated.
 */
package com.zaltarix.libraries.ui.classes.trackings;

import android.os.Bundle;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.interfaces.trackings.ITrackingService;

/**
 * The Class TrackedFragment.
 */
public abstract class TrackedFragment extends AbstractFragment {

    /** The Constant TRACKED_BUNDLE_KEY. */
	private static final String TRACKED_BUNDLE_KEY = "TRACKED";
    
    /** The tracked. */
    private boolean tracked = false;
    
    /**
     * When true, trackFragment ignores the tracked flag and reports each time it runs.
     */
    private boolean trackOnEachAppearance;
    
	/** The tracking service. */
	private ITrackingService trackingService;
	
	@Override
	protected void onReceiveBundle(Bundle bundle) {
		super.onReceiveBundle(bundle);
		if (bundle != null) {
			this.tracked = bundle.getBoolean(TrackedFragment.TRACKED_BUNDLE_KEY);
		}
	}
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	this.trackFragment();
    }

    /**
     * Gets the tracked view name.
     *
     * @return the tracked view name
     */
	public abstract String getTrackedViewName();

    /**
	 * Track fragment.
	 */
	protected void trackFragment() {
		String viewName = this.getTrackedViewName();
		if (viewName != null && (!this.tracked || this.trackOnEachAppearance) && this.getTrackingService() != null) {
			// The flag takes trackView's result, so a false return leaves the view untracked and
			// the next onActivityCreated tries again.
			this.tracked = this.getTrackingService().trackView(viewName);
		}
	}

	public ITrackingService getTrackingService() {
		// Injection is tried again on each call until it returns a service, and that service is
		// then cached.
		if (this.trackingService == null) {
			this.trackingService = DependencyInjectorHelper.inject(ITrackingService.class, TrackedFragment.this);
		}
		return this.trackingService;
	}
    
	public void trackEvent(String category, String action, String label, int value) {
		ITrackingService service = this.getTrackingService();
		// Events are dropped without error when no service is available.
		if (service != null) {
			service.trackEvent(category, action, label, value);
		}
	}
	
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
        outState.putBoolean(TrackedFragment.TRACKED_BUNDLE_KEY, this.tracked);
    }

	public void setTrackOnEachAppearance(boolean trackOnEachAppearance) {
		this.trackOnEachAppearance = trackOnEachAppearance;
	}

	public boolean isTrackOnEachAppearance() {
		return trackOnEachAppearance;
	}
}

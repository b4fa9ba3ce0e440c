package com.zaltarix.libraries.ui.classes.splashs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltarix.libraries.bootstrap.classes.informations.InformationManager;
import com.zaltarix.libraries.ui.R;

/**
 * The Class AbstractSplashVersionImageFragment.
 */
public abstract class AbstractSplashVersionImageFragment extends AbstractSplashImageFragment {

    /** The version text view. */
    private TextView versionTextView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lookup and text are done for each new view, so a recreated view is not left stale.
        this.setVersionTextView(null);
        if (this.getVersionTextView() == null) {
            this.setVersionTextView(this
                    .searchView(R.id.splash_version_fragment_text_view, TextView.class));
            // Shows "v" followed by the bundle version, for example "v1.4.2".
            this.getVersionTextView().setText(
                    "v" + InformationManager.getSharedInstance().getBundleVersion());
        }
    }

    /**
     * Gets the version text view.
     *
     * @return the version text view
     */
    public TextView getVersionTextView() {
        return this.versionTextView;
    }

    /**
     * Sets the version text view.
     *
     * @param versionTextView the version text view
     */
    public void setVersionTextView(TextView versionTextView) {
        this.versionTextView = versionTextView;
    }

}

/*
 * An activity that hosts one root fragment in the view R.id.fragment_root_view and lets that
 * fragment handle back presses first. onCreate recovers any fragment already attached under
 * ROOT_FRAGMENT_TAG and installs a ToastBackWorker whose allowsBack asks the root fragment before
 * using the toast worker's own check. setRootFragment swaps the container's content and records
 * the new fragment, but only when that view exists in the current content.
 */
package com.zaltarix.libraries.ui.classes.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.zaltarix.libraries.bootstrap.classes.activities.DGAbstractActivity;
import com.zaltarix.libraries.bootstrap.classes.backworkers.ToastBackWorker;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.ui.R;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;

public class DGActivity extends DGAbstractActivity {

    public static final String ROOT_FRAGMENT_TAG = "ROOT_FG";

    private AbstractFragment rootFragment;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_default;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Looking the fragment up by tag picks up one the FragmentManager restored during
        // super.onCreate, such as after a configuration change; the cast fails if a fragment that
        // is not an AbstractFragment carries this tag.
        this.rootFragment = (AbstractFragment) this.getSupportFragmentManager().findFragmentByTag(DGActivity.ROOT_FRAGMENT_TAG);

        this.setBackWorker(new ToastBackWorker() {

            @Override
            public boolean allowsBack(Context context) {
                boolean allows = false;
                // A true result from the root fragment means it consumed the press, so the
                // worker's back authorization is cleared and false is returned; otherwise the
                // ToastBackWorker decides.
                if(DGActivity.this.rootFragment != null && DGActivity.this.rootFragment.onBackPressed()) {
                    this.setAuthorizeBack(false);
                } else {
                    allows = super.allowsBack(context);
                }
                return allows;
            }
        });
    }

    public AbstractFragment getRootFragment() {
        return this.rootFragment;
    }

    public void setRootFragment(AbstractFragment rootFragment) {
        FragmentManager manager = this.getSupportFragmentManager();
        // A null argument is ignored and the previous root fragment stays in place.
        if(rootFragment != null) {
            if(this.findViewById(R.id.fragment_root_view) != null) {
                this.rootFragment = rootFragment;
                // Using ROOT_FRAGMENT_TAG here is what lets onCreate find the fragment again;
                // commit is asynchronous, so the fragment may not be attached yet when this
                // returns.
                manager.beginTransaction().replace(R.id.fragment_root_view, this.rootFragment, DGActivity.ROOT_FRAGMENT_TAG).commit();
            } else {
                LogManager.w("Cannot find root fragment view with id R.id.fragment_root_view");
            }
        }
    }
}

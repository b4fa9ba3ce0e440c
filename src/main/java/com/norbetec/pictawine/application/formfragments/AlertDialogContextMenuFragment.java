/*
 * Shows a given fragment full screen inside a frameless dialog with a fade animation, and
 * dismisses the dialog when its root view is tapped. On first view creation the content fragment
 * is added to the child fragment manager under a fixed tag. When the dialog is recreated, the
 * existing child is found by that tag and reused instead of being added again. The window
 * animation is set in onActivityCreated, after the dialog exists.
 */
package com.norbetec.pictawine.application.formfragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.norbetec.pictawine.R;

/**
 * A dialog fragment used to put any fragment on the top of another
 * with an defined animation
 *
 */
public class AlertDialogContextMenuFragment extends DialogFragment {

    private static final String FRAGMENT_TAG = "FRAGMENT";

    private AbstractFragment fragment;
    /**
     * Default animation; setAnimationStyle only takes effect if it is called before
     * onActivityCreated.
     */
    private int animationStyle = R.style.DialogAnimationFadeInFadeOut;

    public static AlertDialogContextMenuFragment newInstance(AbstractFragment af) {
        AlertDialogContextMenuFragment f = DependencyInjectorHelper.inject(AlertDialogContextMenuFragment.class);
        f.setFragment(af);
        f.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.fullScreenDialogTheme);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alert_dialog_context_menu, container, false);
        AbstractFragment restoredFragment = (AbstractFragment) getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if( restoredFragment == null ) {
            // The fragment passed to newInstance is only used here, when no child exists yet.
            getChildFragmentManager().beginTransaction().replace(R.id.alert_dialog_context_menu_fragment_container, this.fragment, FRAGMENT_TAG).commit();
        }
        else {
            this.fragment = restoredFragment;
        }
        // Tapping the dialog's root view closes the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogContextMenuFragment.this.dismiss();
            }
        });
        // The window resizes for the soft keyboard so the child's inputs stay visible.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = getAnimationStyle();
    }

    public int getAnimationStyle() {
        return animationStyle;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    /**
     * @return the fragment
     */
    public AbstractFragment getFragment() {
        return fragment;
    }

    /**
     * @param fragment the fragment to set
     */
    public void setFragment(AbstractFragment fragment) {
        this.fragment = fragment;
    }
}

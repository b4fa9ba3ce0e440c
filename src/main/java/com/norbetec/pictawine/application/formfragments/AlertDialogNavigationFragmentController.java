/*
 * Hosts a fragment inside a NavigationFragmentController, with the app's navigation bar, in a
 * full-screen frameless dialog that slides up. The wrapped fragment is held as a FragmentElement
 * until the view is created. At that point a controller is built around it and added under a fixed
 * tag, and after recreation the existing controller is found by that tag and reused. Back key
 * releases go to the controller first, so back steps through its stack.
 */
package com.norbetec.pictawine.application.formfragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.classes.navigation.FragmentElement;
import com.zaltarix.libraries.ui.navigation.classes.NavigationFragmentController;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.topbar.PWNavigationBarFragment;

/**
 * A dialog fragment used to put a NavigationFragmentController and
 * his content on the top of another fragment with an defined animation
 *
 */
public class AlertDialogNavigationFragmentController extends DialogFragment implements DialogInterface.OnKeyListener {

    private static final String FRAGMENT_CONTROLLER_TAG = "FRAGMENT_CONTROLLER";

    private FragmentElement fragmentElement;
    private NavigationFragmentController navigation;
    private int animationStyle = R.style.DialogAnimationSlideUpSlideDown;

    /**
     * cancelable is applied with setCancelable on the dialog; the one-argument overload passes
     * true.
     */
    public static AlertDialogNavigationFragmentController newInstance(AbstractFragment af, boolean cancelable) {
        AlertDialogNavigationFragmentController f = DependencyInjectorHelper.inject(AlertDialogNavigationFragmentController.class);
        f.setFragmentElement(new FragmentElement(af));
        f.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.fullScreenDialogTheme);
        f.setCancelable(cancelable);
        return f;
    }

    public static AlertDialogNavigationFragmentController newInstance(AbstractFragment af) {
        return newInstance(af, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alert_dialog, container, false);
        // The controller found here after recreation already holds its stack, so the stored
        // FragmentElement is not used again.
        this.navigation = (NavigationFragmentController) getChildFragmentManager().findFragmentByTag(FRAGMENT_CONTROLLER_TAG);
        if(this.navigation == null) {
            this.navigation = NavigationFragmentController.newInstance(this.fragmentElement.getFragment(), new PWNavigationBarFragment());
            getChildFragmentManager().beginTransaction().replace(R.id.alert_dialog_fragment_container, this.navigation, FRAGMENT_CONTROLLER_TAG).commit();
        }

        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Routes the dialog's key events through onKey below.
        getDialog().setOnKeyListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // The animation set here replaces the window's default; change it with setAnimationStyle
        // before this point.
        getDialog().getWindow().getAttributes().windowAnimations = getAnimationStyle();
    }

    public int getAnimationStyle() {
        return animationStyle;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public FragmentElement getFragmentElement() {
        return fragmentElement;
    }

    public void setFragmentElement(FragmentElement fragmentElement) {
        this.fragmentElement = fragmentElement;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes the event only on a back key release, when the controller exists and its
        // onBackPressed reports the event handled. Key presses and unhandled backs return false
        // and fall through to the dialog's default handling.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && this.navigation != null && this.navigation.onBackPressed();
    }
}

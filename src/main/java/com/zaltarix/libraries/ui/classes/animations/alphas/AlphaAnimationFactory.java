/*
 * Static shortcuts for one-off fades. Each animate overload fills in a null listener or
 * AnimationConst.DURATION and ends in the five-argument form. That form builds a fresh
 * AlphaAnimationBuilder, adds the single view and commits at once with a null argument.
 * beginAnimations returns an empty builder, for grouping several fades before one commit.
 */
package com.zaltarix.libraries.ui.classes.animations.alphas;

import android.view.View;

import com.zaltarix.libraries.ui.interfaces.animations.AnimationConst;
import com.zaltarix.libraries.ui.interfaces.animations.IAnimationCompletion;

public class AlphaAnimationFactory {

    public static AlphaAnimationBuilder beginAnimations() {
        return new AlphaAnimationBuilder();
    }

    public static void animate(final View view, float fromAlpha, float toAlpha) {
        AlphaAnimationFactory.animate(view, fromAlpha, toAlpha, null);
    }

    public static void animate(final View view, float fromAlpha, float toAlpha, int duration) {
        AlphaAnimationFactory.animate(view, fromAlpha, toAlpha, duration, null);
    }

    public static void animate(final View view, float fromAlpha, float toAlpha, IAnimationCompletion completionListener) {
        AlphaAnimationFactory.animate(view, fromAlpha, toAlpha, AnimationConst.DURATION, completionListener);
    }

    public static void animate(final View view, float fromAlpha, float toAlpha, int duration, IAnimationCompletion completionListener) {
        AlphaAnimationFactory.beginAnimations().add(view, fromAlpha, toAlpha, duration, completionListener).commit(null);
    }
}

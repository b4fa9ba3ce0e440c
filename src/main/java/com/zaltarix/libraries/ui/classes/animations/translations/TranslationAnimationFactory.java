/*
 * Static shortcuts for moving one view to absolute left and top margins. Each animate overload
 * supplies a null listener or AnimationConst.DURATION and ends in the five-argument form. That
 * form creates a new TranslationAnimationBuilder, adds the view and commits it immediately with a
 * null argument. beginAnimations returns an empty builder for grouping several moves before one
 * commit.
 */
package com.zaltarix.libraries.ui.classes.animations.translations;

import android.view.View;

import com.zaltarix.libraries.ui.interfaces.animations.AnimationConst;
import com.zaltarix.libraries.ui.interfaces.animations.IAnimationCompletion;

public class TranslationAnimationFactory {

    public static TranslationAnimationBuilder beginAnimations() {
        return new TranslationAnimationBuilder();
    }

    public static void animate(final View view, int translationX, int translationY) {
        TranslationAnimationFactory.animate(view, translationX, translationY, null);
    }

    public static void animate(final View view, int translationX, int translationY, int duration) {
        TranslationAnimationFactory.animate(view, translationX, translationY, duration, null);
    }

    public static void animate(final View view, int translationX, int translationY, IAnimationCompletion completionListener) {
        TranslationAnimationFactory.animate(view, translationX, translationY, AnimationConst.DURATION, completionListener);
    }

    public static void animate(final View view, int translationX, int translationY, int duration, IAnimationCompletion completionListener) {
        TranslationAnimationFactory.beginAnimations().add(view, translationX, translationY, duration, completionListener).commit(null);
    }
}

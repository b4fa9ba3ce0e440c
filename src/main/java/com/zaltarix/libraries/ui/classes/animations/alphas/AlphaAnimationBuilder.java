/*
 * Builds fade animations. Every add overload ends in the five-argument form, which does the work
 * only for a non-null view: it creates an AlphaAnimation, keeps the final alpha once it ends, and
 * wraps the caller's completion in a DelayedAnimationCompletion before handing the animation to
 * the inherited builder. Each overload returns the builder, so adds can be chained before the
 * inherited commit.
 */
package com.zaltarix.libraries.ui.classes.animations.alphas;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.zaltarix.libraries.ui.classes.animations.AnimationBuilder;
import com.zaltarix.libraries.ui.classes.animations.completions.DelayedAnimationCompletion;
import com.zaltarix.libraries.ui.interfaces.animations.AnimationConst;
import com.zaltarix.libraries.ui.interfaces.animations.IAnimationCompletion;

public class AlphaAnimationBuilder extends AnimationBuilder {

    public AlphaAnimationBuilder add(final View view, float fromAlpha, float toAlpha) {
        return this.add(view, fromAlpha, toAlpha, null);
    }

    public AlphaAnimationBuilder add(final View view, float fromAlpha, float toAlpha, int duration) {
        return this.add(view, fromAlpha, toAlpha, duration, null);
    }

    public AlphaAnimationBuilder add(final View view, float fromAlpha, float toAlpha, IAnimationCompletion completionListener) {
        return this.add(view, fromAlpha, toAlpha, AnimationConst.DURATION, completionListener);
    }

    public AlphaAnimationBuilder add(final View view, float fromAlpha, float toAlpha, int duration, IAnimationCompletion completionListener) {
        // A null view adds nothing, but the builder is still returned so a chain of add calls
        // keeps going.
        if (view != null) {
            Animation anim = new AlphaAnimation(fromAlpha, toAlpha);
            anim.setDuration(duration);
            // Fill-after keeps the view at toAlpha once the animation ends; without it the view
            // would snap back to its starting alpha.
            anim.setFillAfter(true);
            anim.setAnimationListener(this.newAnimationListener(
                    new DelayedAnimationCompletion(completionListener)));
            this.add(view, anim);
        }
        return this;
    }
}

/*
 * Builds slide animations for views placed by FrameLayout margins. The five-argument add compares
 * the target with the view's current left and top margins. If either differs, it animates by the
 * difference; when that ends, it clears the animation and writes the target into the margins so
 * the view stays there. If neither differs, an EmptyAnimation carries any listener. A caller's
 * completion runs after the margin update and is delayed through DelayedAnimationCompletion.
 */
package com.zaltarix.libraries.ui.classes.animations.translations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.zaltarix.libraries.ui.classes.animations.AnimationBuilder;
import com.zaltarix.libraries.ui.classes.animations.EmptyAnimation;
import com.zaltarix.libraries.ui.classes.animations.completions.ChainableAnimationCompletion;
import com.zaltarix.libraries.ui.classes.animations.completions.DelayedAnimationCompletion;
import com.zaltarix.libraries.ui.interfaces.animations.AnimationConst;
import com.zaltarix.libraries.ui.interfaces.animations.IAnimationCompletion;

public class TranslationAnimationBuilder extends AnimationBuilder {

    public TranslationAnimationBuilder add(final View view, int translationX, int translationY) {
        return this.add(view, translationX, translationY, null);
    }

    public TranslationAnimationBuilder add(final View view, int translationX, int translationY, int duration) {
        return this.add(view, translationX, translationY, duration, null);
    }

    public TranslationAnimationBuilder add(final View view, int translationX, int translationY, IAnimationCompletion completionListener) {
        return this.add(view, translationX, translationY, AnimationConst.DURATION, completionListener);
    }

    public TranslationAnimationBuilder add(final View view, int translationX, int translationY, int duration, IAnimationCompletion completionListener) {
        if (view != null) {
            // The view's layout params must be FrameLayout.LayoutParams or this cast throws
            // ClassCastException; translationX and translationY are absolute margin targets, not
            // offsets.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            Animation anim = null;
            if (translationX != lp.leftMargin || translationY != lp.topMargin) {
                // Deltas are measured from the current margins. For example, leftMargin 10 with
                // translationX 50 slides the view 40 pixels right of where it is drawn now.
                anim = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, (translationX - lp.leftMargin),
                        TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, (translationY - lp.topMargin));
                anim.setDuration(duration);
                anim.setAnimationListener(this.newAnimationListener(
                        this.newTranslationXYAnimationCompletion(view, translationX, translationY, completionListener)));
            } else if (completionListener != null) {
                // Nothing moves here, but an EmptyAnimation wrapping the listener is added in
                // place of a movement.
                anim = new EmptyAnimation(this.newAnimationCompletion(completionListener));
            }
            // anim stays null when the view is already in place and no listener was given.
            this.add(view, anim);
        }
        return this;
    }

    private IAnimationCompletion newTranslationXYAnimationCompletion(final View view, final int destinationX, final int destinationY,
                                                                     IAnimationCompletion customCompletion) {
        IAnimationCompletion standardCompletion = new IAnimationCompletion() {

            @Override
            public void onAnimationComplete() {
                // No fill-after is set, so clearing the animation and then shifting the margins by
                // the same deltas leaves the view drawn where the animation ended.
                view.clearAnimation();
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
                lp.leftMargin = destinationX;
                lp.topMargin = destinationY;
                view.setLayoutParams(lp);
            }
        };
        if (customCompletion != null) {
            // The margin update comes first in the chain, so the caller's completion, delayed
            // further, sees the view at its final layout position.
            standardCompletion = new ChainableAnimationCompletion(standardCompletion, new DelayedAnimationCompletion(customCompletion));
        }
        return standardCompletion;
    }
}

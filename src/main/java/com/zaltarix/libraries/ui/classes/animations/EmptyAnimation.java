package com.zaltarix.libraries.ui.classes.animations;

import android.view.animation.Animation;

import com.zaltarix.libraries.ui.interfaces.animations.IAnimationCompletion;

/**
 * Placeholder that AnimationBuilder never starts. Commit calls its completion right away in its
 * place.
 */
public class EmptyAnimation extends Animation {

    private IAnimationCompletion animationCompletion;

    /**
     * Constructor
     *
     * @param animationCompletion The associated animation completion.
     */
    public EmptyAnimation(IAnimationCompletion animationCompletion) {
        super();
        // May be null, and then commit calls nothing for this view.
        this.setAnimationCompletion(animationCompletion);
    }

    /**
     * Get the attached animation completion.
     *
     * @return The attached animation completion.
     */
    public IAnimationCompletion getAnimationCompletion() {
        return this.animationCompletion;
    }

    /**
     * Set the attached animation completion.
     *
     * @param animationCompletion The attached animation completion.
     */
    public void setAnimationCompletion(IAnimationCompletion animationCompletion) {
        this.animationCompletion = animationCompletion;
    }
}

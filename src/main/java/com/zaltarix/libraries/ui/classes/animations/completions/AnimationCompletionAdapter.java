/*
 * Adapts an IAnimationCompletion to Android's Animation.AnimationListener by forwarding only the
 * end event; start and repeat events are ignored.
 */
package com.zaltarix.libraries.ui.classes.animations.completions;

import android.view.animation.Animation;

import com.zaltarix.libraries.ui.interfaces.animations.IAnimationCompletion;

public class AnimationCompletionAdapter implements Animation.AnimationListener {

    private IAnimationCompletion completion;

    public AnimationCompletionAdapter() {

    }

    public AnimationCompletionAdapter(IAnimationCompletion completion) {
        this.setCompletion(completion);
    }

    public IAnimationCompletion getCompletion() {
        return this.completion;
    }

    public void setCompletion(IAnimationCompletion completion) {
        this.completion = completion;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The no-argument constructor leaves the completion unset, and setCompletion may clear it,
        // so the end event is dropped while it is null.
        if (this.completion != null) {
            this.completion.onAnimationComplete();
        }
    }
}

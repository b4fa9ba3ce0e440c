/*
 * Defers a completion callback. When onAnimationComplete fires, it posts the wrapped completion to
 * a Handler to run after delay milliseconds. It does nothing if no completion is set.
 */
package com.zaltarix.libraries.ui.classes.animations.completions;

import android.os.Handler;

import com.zaltarix.libraries.ui.interfaces.animations.IAnimationCompletion;

public class DelayedAnimationCompletion implements IAnimationCompletion {

    private IAnimationCompletion completion;
    private int delay;

    public DelayedAnimationCompletion() {
        this(null);
    }

    public DelayedAnimationCompletion(IAnimationCompletion completion) {
        // The default delay is 100 milliseconds.
        this(completion, 100);
    }

    public DelayedAnimationCompletion(IAnimationCompletion completion, int delay) {
        this.setCompletion(completion);
        this.setDelay(delay);
    }

    public IAnimationCompletion getCompletion() {
        return this.completion;
    }

    public void setCompletion(IAnimationCompletion completion) {
        this.completion = completion;
    }

    public int getDelay() {
        return this.delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    @Override
    public void onAnimationComplete() {
        if (this.completion != null) {
            // new Handler() binds to the calling thread's Looper, so onAnimationComplete must be
            // called on a thread that has one, such as the UI thread that delivers animation
            // callbacks.
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    // The completion is read through the getter when the runnable runs, not when
                    // it is posted, so a setCompletion call in between changes which callback
                    // fires.
                    getCompletion().onAnimationComplete();
                }
            };
            handler.postDelayed(r, this.getDelay());
        }
    }
}

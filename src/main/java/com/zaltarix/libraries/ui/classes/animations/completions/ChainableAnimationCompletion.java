/*
 * Fans one completion event out to a list of completions, calling each in the order it was added.
 */
package com.zaltarix.libraries.ui.classes.animations.completions;

import com.zaltarix.libraries.ui.interfaces.animations.IAnimationCompletion;

import java.util.ArrayList;
import java.util.List;

public class ChainableAnimationCompletion implements IAnimationCompletion {

    private List<IAnimationCompletion> completions;

    public ChainableAnimationCompletion() {
        this.completions = new ArrayList<>();
    }

    public ChainableAnimationCompletion(IAnimationCompletion completion) {
        this();
        this.add(completion);
    }

    /**
     * A null array or null entries are skipped because add drops nulls, so the list never holds
     * null and onAnimationComplete needs no null check.
     */
    public ChainableAnimationCompletion(IAnimationCompletion... completions) {
        this();
        if (completions != null) {
            for (int i = 0; i < completions.length; i++) {
                this.add(completions[i]);
            }
        }
    }

    public void add(IAnimationCompletion completion) {
        if (completion != null) {
            this.completions.add(completion);
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made through it affect later
     * onAnimationComplete calls.
     */
    public List<IAnimationCompletion> getCompletions() {
        return this.completions;
    }

    @Override
    public void onAnimationComplete() {
        for (IAnimationCompletion completion : this.completions) {
            completion.onAnimationComplete();
        }
    }
}

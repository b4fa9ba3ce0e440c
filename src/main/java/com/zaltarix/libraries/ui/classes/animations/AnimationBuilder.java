package com.zaltarix.libraries.ui.classes.animations;

import android.view.View;
import android.view.animation.Animation;

import com.zaltarix.libraries.ui.classes.animations.completions.AnimationCompletionAdapter;
import com.zaltarix.libraries.ui.classes.animations.completions.ChainableAnimationCompletion;
import com.zaltarix.libraries.ui.classes.animations.completions.DelayedAnimationCompletion;
import com.zaltarix.libraries.ui.interfaces.animations.IAnimationBuilderListener;
import com.zaltarix.libraries.ui.interfaces.animations.IAnimationCompletion;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects view and animation pairs, starts them together on commit, and reports once to the
 * listener when every counted completion has run. The view list is emptied after that.
 */
public class AnimationBuilder {

    private List<View> views;
    private long durationMax;
    private int animationsInProgress;
    private IAnimationBuilderListener listener;
    private IAnimationCompletion standardAnimationCompletion;

    /**
     * Constructor
     */
    public AnimationBuilder() {
        this.views = new ArrayList<>();
    }

    /**
     * Commit all the animation added.
     *
     * @param listener The listener called when animations start and complete.
     */
    public void commit(IAnimationBuilderListener listener) {
        this.listener = listener;
        if (this.listener != null) {
            // Start is reported with the longest added duration. For example, 300 ms and 500 ms
            // give 500.
            this.listener.onAnimationsStart(this.durationMax);
        }
        int animationCount = this.views.size();
        // One pending completion per added view. With no views, completion is reported at once.
        this.animationsInProgress = animationCount;
        if (this.animationsInProgress > 0) {
            for (int i = 0; i < animationCount; i++) {
                View view = this.views.get(i);
                Animation animation = view.getAnimation();
                // An EmptyAnimation is never started. Its completion is called directly instead.
                if (animation instanceof EmptyAnimation) {
                    IAnimationCompletion animationCompletion = ((EmptyAnimation) animation).getAnimationCompletion();
                    if (animationCompletion != null) {
                        animationCompletion.onAnimationComplete();
                    }
                } else {
                    view.setAnimation(null);
                    view.startAnimation(animation);
                }
            }
        } else {
            this.allAnimationsCompleted();
        }
    }

    /**
     * Add the animation of the view.
     *
     * @param view      The view to animate.
     * @param animation The animation.
     * @return The animation builder.
     */
    protected AnimationBuilder add(View view, Animation animation) {
        if (view != null && animation != null) {
            this.durationMax = Math.max(this.durationMax, animation.getDuration());
            view.setAnimation(animation);
            // The view keeps the animation until commit reads it back through getAnimation.
            this.views.add(view);
        }
        return this;
    }

    /**
     * Create a new standard animation listener.
     *
     * @param completion A custom completion. Can be null.
     * @return The new animation listener.
     */
    protected Animation.AnimationListener newAnimationListener(final IAnimationCompletion completion) {
        return new AnimationCompletionAdapter(this.newAnimationCompletion(completion));
    }

    /**
     * Create a new standard animation completion.
     *
     * @param completion A custom completion. Can be null.
     * @return The new animation completion.
     */
    protected IAnimationCompletion newAnimationCompletion(IAnimationCompletion completion) {
        // Created once per builder, so every listener counts down the same animationsInProgress.
        if (this.standardAnimationCompletion == null) {
            this.standardAnimationCompletion = new DelayedAnimationCompletion(new IAnimationCompletion() {

                @Override
                public void onAnimationComplete() {
                    // Calls after the count reaches zero are ignored, so completion is reported
                    // only once per commit.
                    if (AnimationBuilder.this.animationsInProgress > 0) {
                        --AnimationBuilder.this.animationsInProgress;
                        if (AnimationBuilder.this.animationsInProgress == 0) {
                            AnimationBuilder.this.allAnimationsCompleted();
                        }
                    }
                }
            });
        }
        // A custom completion is chained with the standard one. Without one, the standard
        // completion is used alone.
        return completion != null
                ? new ChainableAnimationCompletion(completion, this.standardAnimationCompletion)
                : this.standardAnimationCompletion;
    }

    /**
     * Called when all animations are completed.
     */
    private void allAnimationsCompleted() {
        if (this.listener != null) {
            this.listener.onAnimationsComplete(this.durationMax);
        }
        // Emptied so the next commit starts only newly added views.
        this.views.clear();
        this.durationMax = 0;
    }
}

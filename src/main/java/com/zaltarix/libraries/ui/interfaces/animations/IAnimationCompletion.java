/*
 * Single callback invoked once an animation has completed.
 */
package com.zaltarix.libraries.ui.interfaces.animations;

public interface IAnimationCompletion {

    void onAnimationComplete();

}

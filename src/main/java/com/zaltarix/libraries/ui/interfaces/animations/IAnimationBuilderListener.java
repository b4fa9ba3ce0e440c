/*
 * Callbacks for when grouped animations start and finish, given their duration.
 */
package com.zaltarix.libraries.ui.interfaces.animations;

public interface IAnimationBuilderListener {

    void onAnimationsStart(long duration);

    void onAnimationsComplete(long duration);

}

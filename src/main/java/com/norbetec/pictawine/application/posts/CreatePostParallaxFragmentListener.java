/*
 * Lets a parallax step's content fragment react to the top-bar OK button.
 */
package com.norbetec.pictawine.application.posts;

public interface CreatePostParallaxFragmentListener {

    void handleOkClick();

}

/*
 * Contract for a profile screen that can refetch its user on request.
 */
package com.norbetec.pictawine.application.profile;

public interface IProfileParallaxFragment {
    void refreshUser();
}

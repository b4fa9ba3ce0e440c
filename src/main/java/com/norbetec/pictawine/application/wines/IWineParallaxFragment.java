package com.norbetec.pictawine.application.wines;

/**
 * Interface for wine parallax fragment
 */
public interface IWineParallaxFragment {

    /**
     * Handle favorite button click
     */
    void handleFavoriteButtonClick();

    /**
     * Handle find wine button click
     */
    void handleFindWineButtonClick();

    /**
     * Refresh wine information
     */
    void refreshWine();
}

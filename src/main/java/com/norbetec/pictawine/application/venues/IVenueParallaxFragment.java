/*
 * Declares what a venue parallax screen exposes: reloading its venue and handling the favorite
 * button.
 */
package com.norbetec.pictawine.application.venues;

public interface IVenueParallaxFragment {
	public void refreshVenue();

	public void handleFavoriteButtonClick();

}

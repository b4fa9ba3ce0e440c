/*
 * Draws the top part of the venue screen: cover, round picture, name, street, type, favorite state
 * and a static map image built from the venue's coordinates. The venue arrives through setVenue
 * from the parent VenueParallaxFragment or from the saved bundle, and each arrival redraws the
 * views through refreshView. The favorite button changes its own selected state at once and hands
 * the request to the parent, which calls setVenue again after a successful change.
 */
package com.norbetec.pictawine.application.venues;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.utils.DimensionUtils;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfo;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfoType;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.component.classes.DGButton;
import com.zaltarix.libraries.ui.component.classes.DGTextView;
import com.zaltarix.libraries.ui.navigation.classes.NavigationFragmentController;
import com.zaltarix.libraries.ui.webcomponent.classes.WebImageView;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.domains.classes.venues.Venue;

import java.net.URL;

public class VenueParallaxHeaderFragment extends AbstractFragment {

    /**
     * Bundle key under which onSaveInstanceState stores the venue and onReceiveBundle reads it
     * back.
     */
    public static String VENUE_PARALLAX_HEADER_VENUE_BUNDLE_KEY = "VENUE_PARALLAX_HEADER_VENUE";

    /**
     * Null until setVenue or the bundle supplies it; refreshView dereferences it, so refreshView
     * is only called once it is set.
     */
    private Venue venue;
    private WebImageView background;
    private WebImageView picture;
    private DGTextView name;
    private DGTextView address;
    private DGTextView type;
    private DGButton favorite;
    private WebImageView map;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_venue_parallax_header;
    }

    /**
     * Creates a new instance of VenueParallaxHeaderFragment.
     *
     * @return new instance of VenueParallaxHeaderFragment
     */
    public static VenueParallaxHeaderFragment newInstance() {
        return DependencyInjectorHelper.inject(VenueParallaxHeaderFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        this.background = searchView(R.id.fragment_venue_parallax_header_background, v, WebImageView.class);
        this.picture = searchView(R.id.fragment_venue_parallax_header_picture, v, WebImageView.class);
        this.name = searchView(R.id.fragment_venue_parallax_header_venue_name, v, DGTextView.class);
        this.address = searchView(R.id.fragment_venue_parallax_header_venue_address, v, DGTextView.class);
        this.type = searchView(R.id.fragment_venue_parallax_header_venue_type, v, DGTextView.class);
        this.favorite = searchView(R.id.fragment_venue_parallax_header_venue_favorite, v, DGButton.class);
        // Left padding of 10 dp, converted to pixels for the current screen; the other sides stay
        // zero.
        this.favorite.setPadding(DimensionUtils.convertDpToPxSize(this.getActivity(), 10.0f), 0, 0, 0);
        this.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles at once, before the request. refreshView later sets it from
                // venue.liked when the parent reports success. Does nothing until venue is set.
                // Needs a VenueParallaxFragment as parent.
                if (VenueParallaxHeaderFragment.this.venue == null) {
                    return;
                }
                VenueParallaxHeaderFragment.this.favorite.setSelected(!VenueParallaxHeaderFragment.this.venue.getLiked());
                ((VenueParallaxFragment) VenueParallaxHeaderFragment.this.getParentFragment()).handleFavoriteButtonClick();
            }
        });
        this.map = searchView(R.id.fragment_venue_parallax_header_venue_map, v, WebImageView.class);
        // The venue may already be known here, from the bundle or an earlier setVenue, so the
        // views are filled at once.
        if (this.venue != null) {
            this.refreshView();
        }
        // The bar is refreshed only when the controller is a NavigationFragmentController; any
        // other controller is left as it is.
        if (this.getNavigationFragmentController() instanceof NavigationFragmentController) {
            ((NavigationFragmentController) this.getNavigationFragmentController()).refreshNavigationBar();
        }
        return v;
    }

    /**
     * Refreshes view.
     */
    private void refreshView() {
        // Each image and text is set only when its source value is non-null, so a missing field
        // leaves whatever the view showed before.
        if (this.venue.getCover() != null) {
            try {

                HttpRequest request = new HttpRequest(this.venue.getCover());
                HttpCacheInfo cacheInfo = new HttpCacheInfo();
                // All three image requests use the same cache settings: duration 60 * 60 * 24 =
                // 86400, with type HEAVY.
                cacheInfo.setCacheDuration(60 * 60 * 24);
                cacheInfo.setType(HttpCacheInfoType.HEAVY);
                request.setCacheInfo(cacheInfo);
                this.background.loadImage(request);
            } catch (Exception e) {
                LogManager.e(e);
            }
        }
        if (this.venue.getRoundPicture() != null) {
            try {

                HttpRequest request = new HttpRequest(this.venue.getRoundPicture());
                HttpCacheInfo cacheInfo = new HttpCacheInfo();
                cacheInfo.setCacheDuration(60 * 60 * 24);
                cacheInfo.setType(HttpCacheInfoType.HEAVY);
                request.setCacheInfo(cacheInfo);
                this.picture.loadImage(request);
            } catch (Exception e) {
                LogManager.e(e);
            }
        }
        if (this.venue.getName() != null) {
            this.name.setText(this.venue.getName());
        }
        if (this.venue.getAddress() != null && this.venue.getAddress().getStreet() != null) {
            this.address.setText(this.venue.getAddress().getStreet());
        }
        if (this.venue.getType() != null) {
            this.type.setText(this.venue.getType().getName());
        }
        // The selected state is reset from venue.liked on every redraw, so after a successful
        // favorite change it matches the value the parent has just flipped.
        this.favorite.setSelected(this.venue.getLiked());
        // The map is drawn only when the whole chain (address, coordinate, latitude and longitude)
        // is non-null.
        if (this.venue.getAddress() != null && this.venue.getAddress().getCoordinate() != null && this.venue.getAddress().getCoordinate().getLat() != null && this.venue.getAddress().getCoordinate().getLon() != null) {
            // The URL is built by formatting the string resource with the latitude and then the
            // longitude; new URL can throw on a malformed result, which the catch below logs.
            String url = this.getString(R.string.static_google_map_url, this.venue.getAddress().getCoordinate().getLat(), this.venue.getAddress().getCoordinate().getLon());
            try {
                HttpRequest request = new HttpRequest(new URL(url));
                HttpCacheInfo cacheInfo = new HttpCacheInfo();
                cacheInfo.setCacheDuration(60 * 60 * 24);
                cacheInfo.setType(HttpCacheInfoType.HEAVY);
                request.setCacheInfo(cacheInfo);
                this.map.loadImage(request);
            } catch (Exception e) {
                LogManager.e(e);
            }
        }
    }

    /**
     * Returns the venue
     *
     * @return the venue
     */
    public Venue getVenue() {
        return this.venue;
    }

    /**
     * Sets the venue.
     * Refreshes view if the venue is not null.
     *
     * @param venue The venue.
     */
    public void setVenue(Venue venue) {
        // A null venue is ignored, keeping the current venue and what the views show.
        if (venue != null) {
            this.venue = venue;
            this.refreshView();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(VenueParallaxHeaderFragment.VENUE_PARALLAX_HEADER_VENUE_BUNDLE_KEY, this.venue);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        // Reads back the venue that onSaveInstanceState stored; onCreateView then draws it once
        // the views exist.
        this.venue = bundle.getParcelable(VenueParallaxHeaderFragment.VENUE_PARALLAX_HEADER_VENUE_BUNDLE_KEY);
    }
}

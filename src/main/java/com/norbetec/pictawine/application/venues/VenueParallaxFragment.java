/*
 * Hosts the venue detail screen as a parallax layout, with a header fragment for the venue's
 * details and a content fragment for its posts. This fragment owns the venue: refreshVenue fetches
 * it from the venue service and pushes the result to both children. The header's favorite button
 * and the top-bar social menu call back into this fragment for favoriting, sharing and abuse
 * reports. Each service is injected only when first needed and used only when a user is connected,
 * and that user's token goes into every request. onStop cancels each service that has been
 * injected.
 */
package com.norbetec.pictawine.application.venues;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.navigation.classes.parallax.ParallaxFragment;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.formfragments.AlertDialogContextMenuFragment;
import com.norbetec.pictawine.application.share.IShareSelectFragmentListener;
import com.norbetec.pictawine.application.share.PostContextMenuFragment;
import com.norbetec.pictawine.application.share.ShareFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.VenueCriteria;
import com.norbetec.pictawine.domains.classes.data.FavoriteVenueData;
import com.norbetec.pictawine.domains.classes.data.ReportAbuseData;
import com.norbetec.pictawine.domains.classes.favorites.FavoriteState;
import com.norbetec.pictawine.domains.classes.reporting.ReportAbuseType;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.VenueResult;
import com.norbetec.pictawine.domains.classes.venues.Venue;
import com.norbetec.pictawine.domains.interfaces.favorites.IFavoriteService;
import com.norbetec.pictawine.domains.interfaces.reporting.IReportingService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;
import com.norbetec.pictawine.domains.interfaces.venues.IVenueService;

public class VenueParallaxFragment extends ParallaxFragment implements IVenueParallaxFragment, IShareSelectFragmentListener {

    /**
     * Tag under which the social context menu dialog is shown in the child fragment manager.
     */
    private static final String DIALOG_TAG = "DIALOG";

    /**
     * Bundle key under which onSaveInstanceState stores the venue and onReceiveBundle reads it
     * back.
     */
    public static String VENUE_PARALLAX_VENUE_BUNDLE_KEY = "VENUE_PARALLAX_VENUE";

    /**
     * Starts as the venue passed to newInstance and is replaced by the server's copy when
     * refreshVenue succeeds; both children receive this same object.
     */
    private Venue venue;
    /**
     * The service fields are injected lazily, and onStop cancels each one that is non-null.
     */
    private IVenueService venueService;
    private IFavoriteService favoriteService;
    private IReportingService reportService;
    private IUserManager userManager;

    /**
     * Creates a new instance of VenueParallaxFragment with data.
     *
     * @param venue The venue.
     * @return new instance of VenueParallaxFragment with data
     */
    public static VenueParallaxFragment newInstance(Venue venue) {
        VenueParallaxFragment vpf = DependencyInjectorHelper.inject(VenueParallaxFragment.class);
        vpf.setVenue(venue);
        // The header and content fragments start without a venue; they receive one only when
        // refreshVenue succeeds.
        VenueParallaxHeaderFragment vphf = VenueParallaxHeaderFragment.newInstance();
        vpf.setHeaderFragment(vphf);
        VenueParallaxContentFragment vpcf = VenueParallaxContentFragment.newInstance();
        vpf.setContentFragment(vpcf);
        vpf.setHeaderHeightPercent(70);
        vpf.setHeaderAcceleration(0.5f);
        vpf.setHeaderHidePercent(0);
        vpf.setAllowsFixHeader(false);
        return vpf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The venue is fetched again every time the view is created, and that fetch is what first
        // fills the header and starts the content list loading.
        this.refreshVenue();
        return v;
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
     * <strong>Do not refresh view on implementation.</strong>
     *
     * @param venue The venue.
     */
    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    @Override
    public void refreshVenue() {
        // A venue with an id is needed for the request; with no venue or no connected user nothing
        // happens.
        if (this.venue != null) {
            if (this.userManager == null) {
                this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
            }
            if (this.userManager.getConnectedUser() != null) {
                if (this.venueService == null) {
                    this.venueService = DependencyInjectorHelper.inject(IVenueService.class);
                }
                VenueCriteria venueCriteria = new VenueCriteria();
                venueCriteria.setToken(this.userManager.getConnectedUser().getToken());
                venueCriteria.setVenueId(this.venue.getId());
                this.venueService.venue(venueCriteria, new AbstractPWTaskResultListener<VenueResult>() {
                    @Override
                    public void onResult(TaskResponse<VenueResult> response) {
                        super.onResult(response);
                        if (response.getException() == null) {
                            // On success the fetched venue replaces the local one and goes to the
                            // header, which redraws, and to the content fragment with reload on,
                            // which clears and fetches its posts again.
                            VenueParallaxFragment.this.venue = response.getResult().getVenue();
                            ((VenueParallaxHeaderFragment) VenueParallaxFragment.this.getHeaderFragment()).setVenue(VenueParallaxFragment.this.venue);
                            ((VenueParallaxContentFragment) VenueParallaxFragment.this.getContentFragment()).setVenue(VenueParallaxFragment.this.venue, null);
                        } else {
                            ((VenueParallaxContentFragment) VenueParallaxFragment.this.getContentFragment()).setVenue(null, response.getException());
                        }
                    }
                });
            }
        }
    }

    @Override
    public void handleFavoriteButtonClick() {
        if (this.userManager == null) {
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        if (this.userManager.getConnectedUser() != null) {
            if (this.favoriteService == null) {
                this.favoriteService = DependencyInjectorHelper.inject(IFavoriteService.class);
            }
            FavoriteVenueData favoriteVenueData = new FavoriteVenueData();
            favoriteVenueData.setToken(this.userManager.getConnectedUser().getToken());
            // Reached from the header's favorite button, which returns early while the header has
            // no venue.
            favoriteVenueData.setVenueId(this.venue.getId());
            // The Foursquare id is sent only when it is neither null nor empty.
            if (this.venue.getFoursquareId() != null && !this.venue.getFoursquareId().isEmpty()) {
                favoriteVenueData.setFoursquareId(this.venue.getFoursquareId());
            }
            // The requested state is the opposite of the current one: a liked venue sends REMOVE
            // and an unliked one sends ADD.
            favoriteVenueData.setState(this.venue.getLiked() ? FavoriteState.REMOVE : FavoriteState.ADD);
            this.favoriteService.favoriteVenue(favoriteVenueData, new AbstractPWTaskResultListener<CommonResult>() {
                @Override
                public void onResult(TaskResponse<CommonResult> response) {
                    super.onResult(response);
                    if (response.getException() == null) {
                        if (response.getResult().getCode().intValue() == ResultCode.OK) {
                            // Only an OK result flips venue.liked; any other outcome leaves it as
                            // it was. The header then redraws from the new value, and the content
                            // fragment gets the venue with reload false so its posts are not
                            // fetched again.
                            VenueParallaxFragment.this.venue.setLiked(!VenueParallaxFragment.this.venue.getLiked());
                            ((VenueParallaxHeaderFragment) VenueParallaxFragment.this.getHeaderFragment()).setVenue(VenueParallaxFragment.this.venue);
                            ((VenueParallaxContentFragment) VenueParallaxFragment.this.getContentFragment()).setVenue(VenueParallaxFragment.this.venue, null, false);
                        }
                    }
                }
            });
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem item = new NavigationBarItem();
        item.setTitle(R.string.title_venue_detail);
        // The social button is added to the bar only when a venue is known; with a null venue the
        // bar shows just the title.
        if (this.venue != null) {
            View v = LayoutInflater.from(context).inflate(R.layout.top_bar_social_button_view, null);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VenueParallaxFragment.this.handleSocialButtonClick();
                }
            });
            item.setRightBarViews(v);
        }
        return item;
    }

    /**
     * Displays social context menu
     */
    protected void handleSocialButtonClick() {
        // The menu is shown as a dialog in the child fragment manager, with this fragment passed
        // as the IShareSelectFragmentListener whose share, edit and report callbacks follow.
        AlertDialogContextMenuFragment.newInstance(PostContextMenuFragment.newInstance(VenueParallaxFragment.this, false)).show(this.getChildFragmentManager(), DIALOG_TAG);
    }


    @Override
    public void onShareFacebook() {
        // Both share handlers push a ShareFragment for the venue and differ only in the first
        // argument: 0 here and 1 for Twitter.
        this.getNavigationFragmentController().pushFragment(ShareFragment.newInstance(0, this.venue), new FragmentControllerOptions(true));
    }

    @Override
    public void onShareTwitter() {
        this.getNavigationFragmentController().pushFragment(ShareFragment.newInstance(1, this.venue), new FragmentControllerOptions(true));
    }

    @Override
    public void onEdit() {
        //No impl.
    }

    @Override
    public void onReport() {
        if (this.userManager == null) {
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        if (this.userManager.getConnectedUser() != null) {
            if (this.reportService == null) {
                this.reportService = DependencyInjectorHelper.inject(IReportingService.class);
            }
            // While a report request is running, another tap does nothing, not even the processing
            // toast.
            if (!this.reportService.isStarted()) {
                Toast.makeText(this.getActivity(), R.string.report_processing, Toast.LENGTH_LONG).show();
                ReportAbuseData reportAbuseData = new ReportAbuseData();
                reportAbuseData.setToken(this.userManager.getConnectedUser().getToken());
                reportAbuseData.setId(this.venue.getId());
                reportAbuseData.setType(ReportAbuseType.VENUE_ABUSE);
                this.reportService.reportAbuse(reportAbuseData, new AbstractPWTaskResultListener<CommonResult>() {
                    @Override
                    public void onResult(TaskResponse<CommonResult> response) {
                        super.onResult(response);
                        if (response.getException() == null) {
                            // A non-OK result without an exception shows no toast; only an
                            // exception shows the network error message.
                            if (response.getResult().getCode().intValue() == ResultCode.OK) {
                                Toast.makeText(VenueParallaxFragment.this.getActivity(), R.string.report_venue_success, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(VenueParallaxFragment.this.getActivity(), R.string.network_error_try_again, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the venue as a Parcelable so onReceiveBundle can restore it under the same key.
        outState.putParcelable(VenueParallaxFragment.VENUE_PARALLAX_VENUE_BUNDLE_KEY, this.venue);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        this.venue = bundle.getParcelable(VenueParallaxFragment.VENUE_PARALLAX_VENUE_BUNDLE_KEY);
    }

    @Override
    public void onStop() {
        // Each request is cancelled before the base class stops; a service that was never injected
        // is still null and is skipped.
        if (this.venueService != null) {
            this.venueService.cancel();
        }
        if (this.favoriteService != null) {
            this.favoriteService.cancel();
        }
        if (this.reportService != null) {
            this.reportService.cancel();
        }
        super.onStop();
    }
}

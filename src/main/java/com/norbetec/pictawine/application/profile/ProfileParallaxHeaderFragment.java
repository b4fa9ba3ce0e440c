/*
 * Shows the header of one user's profile: cover and avatar images, name, location, first
 * expertise, a follow button whose look follows the friendship state, and three count labels that
 * navigate elsewhere. The user arrives through setUser or the bundle read in onReceiveBundle.
 * onCreateView binds the views and calls refreshView if a user is already present, while setUser
 * calls refreshView itself, which does nothing until the views are bound. Tapping follow sends a
 * request through the profile service and switches the button to its pending look on success;
 * onStop cancels that service. The count labels require the parent fragment to be a
 * ProfileParallaxFragment.
 */
package com.norbetec.pictawine.application.profile;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.classes.utils.DimensionUtils;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfo;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfoType;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.navigation.classes.parallax.ParallaxFragment;
import com.zaltarix.libraries.ui.webcomponent.classes.WebImageView;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.follows.FollowsFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.data.UserIdentifiableData;
import com.norbetec.pictawine.domains.classes.friendships.FriendshipState;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.interfaces.profiles.IProfileService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

public class ProfileParallaxHeaderFragment extends AbstractFragment {

    /**
     * Key shared by onSaveInstanceState and onReceiveBundle; the user is written and read under
     * this same key, so the two must stay in step.
     */
    private static final String USER_BUNDLE_KEY = "USER";

    /**
     * Injected lazily, in onCreateView and again in displayFriendshipButton, so either path can
     * run first.
     */
    private IUserManager userManager;
    /**
     * Injected only on the first follow tap, so it stays null if follow is never tapped; onStop
     * relies on that null check.
     */
    private IProfileService profileService;

    /**
     * Bound in onCreateView; refreshView also treats a non-null background as the sign that all
     * views have been bound.
     */
    private WebImageView background;
    private WebImageView picture;

    private TextView username;
    private TextView location;
    private TextView expertise;

    private TextView follow;

    private TextView pictureCount;
    private TextView followCount;
    private TextView followerCount;

    /**
     * Profile being displayed; null until setUser or bundle restore provides one.
     */
    private User user;

    /**
     * Builds the fragment through the dependency injector rather than a constructor, so injected
     * dependencies are in place from the start.
     */
    public static ProfileParallaxHeaderFragment newInstance() {
        return DependencyInjectorHelper.inject(ProfileParallaxHeaderFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed before the refreshView call at the end of this method, which asks the manager for
        // the connected user.
        if (this.userManager == null) {
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }

        // Every view lookup below searches inside this root view.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        this.background = this.searchView(R.id.fragment_profile_parallax_header_background, v, WebImageView.class);
        this.picture = this.searchView(R.id.fragment_profile_parallax_header_picture, v, WebImageView.class);
        this.username = this.searchView(R.id.fragment_profile_parallax_header_username, v, TextView.class);
        this.location = this.searchView(R.id.fragment_profile_parallax_header_location, v, TextView.class);
        this.expertise = this.searchView(R.id.fragment_profile_parallax_header_expertise, v, TextView.class);
        this.follow = this.searchView(R.id.fragment_profile_parallax_header_follow, v, TextView.class);
        this.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFollowAUserClick();
            }
        });
        this.pictureCount = this.searchView(R.id.fragment_profile_parallax_header_picture_count, v, TextView.class);
        this.pictureCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePicturesClick();
            }
        });
        this.followCount = this.searchView(R.id.fragment_profile_parallax_header_follow_count, v, TextView.class);
        this.followCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFollowClick();
            }
        });
        this.followerCount = this.searchView(R.id.fragment_profile_parallax_header_follower_count, v, TextView.class);
        this.followerCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFollowerClick();
            }
        });

        // Covers a user that was set or restored before the views existed; that earlier
        // refreshView call returned early because background was still null.
        if (this.user != null) {
            this.refreshView();
        }

        return v;
    }

    /**
     * Does nothing without a connected user. Sends the connected user's token and the shown user's
     * id; user is assumed non-null here, which holds because the button is only made visible by
     * refreshView, and refreshView needs a user.
     */
    protected void handleFollowAUserClick() {
        if (this.userManager.getConnectedUser() != null) {

            if (this.profileService == null) {
                this.profileService = DependencyInjectorHelper.inject(IProfileService.class);
            }

            UserIdentifiableData userIdentifiableData = new UserIdentifiableData();
            userIdentifiableData.setToken(this.userManager.getConnectedUser().getToken());
            userIdentifiableData.setUserId(this.user.getId());

            this.profileService.follow(userIdentifiableData, new AbstractPWTaskResultListener<CommonResult>() {
                @Override
                public void onResult(TaskResponse<CommonResult> response) {
                    super.onResult(response);

                    // The exception is checked first, so getResult is only read on a response
                    // without an exception.
                    if (response.getException() == null) {
                        // Only ResultCode.OK counts as success; any other code gets the same
                        // generic error toast as an exception.
                        if (response.getResult().getCode() == ResultCode.OK) {
                            // request sent, waiting for validation
                            user.setFriendshipState(FriendshipState.REQUEST_FOLLOW);
                            // Updating the local state and switching to the pending look also
                            // makes the button non-clickable, so a second tap cannot resend the
                            // request.
                            activePendingButton();

                            Toast.makeText(getActivity(), R.string.request_sent, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), R.string.message_unknown_error, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.message_unknown_error, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * The tap is ignored unless the parent is a ParallaxFragment; otherwise the parent is asked to
     * expand to its full content.
     */
    protected void handlePicturesClick() {
        if (this.getParentFragment() instanceof ParallaxFragment) {
            ((ParallaxFragment) this.getParentFragment()).moveToFullContent();
        }
    }

    /**
     * Pushes the list of accounts this user follows; skipped when there is no user or no id to
     * query.
     */
    protected void handleFollowClick() {
        if (this.user != null && this.user.getId() != null) {
            this.getNavigationFragmentController().pushFragment(FollowsFragment.newInstance(FollowsFragment.FOLLOWED_PAGE, this.user.getId()), new FragmentControllerOptions(true));
        }
    }

    /**
     * Same as handleFollowClick, but opens the followers page of the list.
     */
    protected void handleFollowerClick() {
        if (this.user != null && this.user.getId() != null) {
            this.getNavigationFragmentController().pushFragment(FollowsFragment.newInstance(FollowsFragment.FOLLOWERS_PAGE, this.user.getId()), new FragmentControllerOptions(true));
        }
    }

    /**
     * No-op until both a user and bound views exist. Each image load sits in its own try block, so
     * a failure on the cover is logged and the avatar and text fields are still filled.
     */
    public void refreshView() {
        if (this.user != null && this.background != null) {

            try {
                HttpRequest request = new HttpRequest(this.user.getCover());
                HttpCacheInfo cacheInfo = new HttpCacheInfo();
                // 60 * 60 * 24 = 86400; on the connected user's own profile it becomes 86400 * 7 =
                // 604800, so one's own cover is kept cached seven times longer.
                int cacheDuration = 60 * 60 * 24;
                // Own-profile check by equals between the connected user and the displayed user;
                // the same test hides the follow button in displayFriendshipButton.
                if (this.userManager.getConnectedUser() != null && this.userManager.getConnectedUser().equals(this.user)) {
                    cacheDuration *= 7;
                }
                cacheInfo.setCacheDuration(cacheDuration);
                cacheInfo.setType(HttpCacheInfoType.HEAVY);
                request.setCacheInfo(cacheInfo);

                this.background.loadImage(request);
            } catch (Exception e) {
                LogManager.e(e);
            }
            try {
                // Same caching rule as the cover, applied to the avatar.
                HttpRequest request = new HttpRequest(this.user.getPicture());
                HttpCacheInfo cacheInfo = new HttpCacheInfo();
                int cacheDuration = 60 * 60 * 24;
                if (this.userManager.getConnectedUser() != null && this.userManager.getConnectedUser().equals(this.user)) {
                    cacheDuration *= 7;
                }
                cacheInfo.setCacheDuration(cacheDuration);
                cacheInfo.setType(HttpCacheInfoType.HEAVY);
                request.setCacheInfo(cacheInfo);

                this.picture.loadImage(request);
            } catch (Exception e) {
                LogManager.e(e);
            }
            this.username.setText(this.user.getUsername());
            // Location needs a city. A city of Lyon with a country named France gives "Lyon,
            // France"; a city alone gives just "Lyon"; no city hides the label even if a country
            // is set.
            if (this.user.getAddress() != null && this.user.getAddress().getCity() != null) {
                StringBuilder loc = new StringBuilder();
                loc.append(this.user.getAddress().getCity());
                if (this.user.getAddress().getCountry() != null) {
                    loc.append(", ");
                    loc.append(this.user.getAddress().getCountry().getName());
                }
                this.location.setText(loc.toString());
                this.location.setVisibility(View.VISIBLE);
            } else {
                this.location.setVisibility(View.GONE);
            }

            // Only the first expertise is shown. When it is null the label is left unchanged, so
            // it keeps any text set earlier.
            if (this.user.getExpertise(0) != null) {
                this.expertise.setText(this.user.getExpertise(0).getName());
            }

            this.displayFriendshipButton();
            this.displayCountLabels();
        }
    }

    /**
     * Hides the button on the connected user's own profile; otherwise maps the friendship state to
     * one of three looks.
     */
    private void displayFriendshipButton() {
        if (this.userManager == null) {
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        if (this.userManager.getConnectedUser() != null && this.userManager.getConnectedUser().equals(this.user)) {
            this.follow.setVisibility(View.GONE);
        } else {
            this.follow.setVisibility(View.VISIBLE);
            // States in which the shown user is already followed get the followed look.
            if (this.user.getFriendshipState().intValue() == FriendshipState.FRIEND_FOLLOWER_AND_FOLLOWED || this.user.getFriendshipState().intValue() == FriendshipState.FRIEND_AND_FOLLOWED) {
                this.activeFollowedButton();
            } else if (this.user.getFriendshipState().intValue() == FriendshipState.FRIEND_ONLY || this.user.getFriendshipState().intValue() == FriendshipState.NOT_FRIEND || this.user.getFriendshipState().intValue() == FriendshipState.FRIEND_AND_FOLLOWER) {
                this.activeFollowButton();
            } else if (this.user.getFriendshipState().intValue() == FriendshipState.REQUEST_FOLLOW) {
                // A request already sent shows as pending, matching what the follow callback sets
                // after a successful request.
                this.activePendingButton();
            } else {
                // Any state not listed above hides the button.
                this.follow.setVisibility(View.GONE);
            }
        }
    }

    private void activePendingButton() {
        this.follow.setBackgroundResource(R.drawable.light_gray_text_color_filled_bg);
        this.follow.setText(R.string.sent);
        this.follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pending_high, 0, 0, 0);
        // Converts 10 dp to pixels for the current screen density and applies it as left padding
        // only, with zero on the other three sides.
        this.follow.setPadding(DimensionUtils.convertDpToPxSize(getActivity(), 10.0F), 0, 0, 0);
        // Pending and followed looks both disable clicks; only activeFollowButton turns them back
        // on.
        this.follow.setClickable(false);
    }

    private void activeFollowedButton() {
        this.follow.setBackgroundResource(R.drawable.light_pink_filled_bg);
        this.follow.setText(R.string.is_followed);
        this.follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_validate, 0, 0, 0);
        this.follow.setPadding(DimensionUtils.convertDpToPxSize(getActivity(), 10.0F), 0, 0, 0);
        this.follow.setClickable(false);
    }

    private void activeFollowButton() {
        this.follow.setBackgroundResource(R.drawable.white_border_bg);
        this.follow.setText(R.string.to_follow);
        this.follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plus_white, 0, 0, 0);
        this.follow.setPadding(DimensionUtils.convertDpToPxSize(getActivity(), 10.0F), 0, 0, 0);
        // The only look that leaves the button clickable, and so the only state from which
        // handleFollowAUserClick can fire.
        this.follow.setClickable(true);
    }

    /**
     * The parent is cast to ProfileParallaxFragment without a check. When it forbids interaction
     * the labels are made non-clickable; nothing here makes them clickable again.
     */
    private void displayCountLabels() {
        if (!((ProfileParallaxFragment) this.getParentFragment()).canUserInteractWithFragment()) {
            this.pictureCount.setClickable(false);
            this.followCount.setClickable(false);
            this.followerCount.setClickable(false);
        }
        SpannableString pictureText;
        if (this.user.getPostCount() != 0) {
            // A non-zero count uses the plural resource chosen by the count, with the count also
            // passed as the format argument.
            pictureText = new SpannableString(this.getResources().getQuantityString(R.plurals.picture, this.user.getPostCount(), this.user.getPostCount()));
            // The bold span covers as many characters as the count has digits; for 1250 that is
            // the first 4 characters. It matches the number only when the plural text begins with
            // it.
            pictureText.setSpan(new StyleSpan(Typeface.BOLD), 0, this.user.getPostCount().toString().length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            // A zero count shows the none word, a line break, then the label, with only the none
            // word in bold. Pictures use none_female, while the two follow labels use none_male.
            pictureText = new SpannableString(this.getString(R.string.none_female) + "\n" + this.getString(R.string.picture));
            pictureText.setSpan(new StyleSpan(Typeface.BOLD), 0, this.getString(R.string.none_female).length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        }
        this.pictureCount.setText(pictureText);

        SpannableString followText;
        if (this.user.getFollowedCount() != 0) {
            // Same pattern as the picture label, using the followed count.
            followText = new SpannableString(this.getResources().getQuantityString(R.plurals.followed_minify, this.user.getFollowedCount(), this.user.getFollowedCount()));
            followText.setSpan(new StyleSpan(Typeface.BOLD), 0, this.user.getFollowedCount().toString().length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            followText = new SpannableString(this.getString(R.string.none_male) + "\n" + this.getString(R.string.followed_minify));
            followText.setSpan(new StyleSpan(Typeface.BOLD), 0, this.getString(R.string.none_male).length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        }
        this.followCount.setText(followText);

        SpannableString followerText;
        if (this.user.getFollowersCount() != 0) {
            // Same pattern again, using the followers count.
            followerText = new SpannableString(this.getResources().getQuantityString(R.plurals.follower, this.user.getFollowersCount(), this.user.getFollowersCount()));
            followerText.setSpan(new StyleSpan(Typeface.BOLD), 0, this.user.getFollowersCount().toString().length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            followerText = new SpannableString(this.getString(R.string.none_male) + "\n" + this.getString(R.string.follower));
            followerText.setSpan(new StyleSpan(Typeface.BOLD), 0, this.getString(R.string.none_male).length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        }
        this.followerCount.setText(followerText);
    }

    /**
     * A non-null user refreshes the header at once. Passing null clears the field but leaves the
     * views showing the previous user.
     */
    public void setUser(User user) {
        this.user = user;
        if (user != null) {
            this.refreshView();
        }
    }

    public User getUser() {
        return this.user;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_profile_parallax_header;
    }

    /**
     * The user is stored as a Parcelable so the header can be rebuilt when the fragment is
     * recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(USER_BUNDLE_KEY, this.user);
    }

    /**
     * Only restores the field; the views are filled later, when onCreateView or setUser calls
     * refreshView.
     */
    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);

        this.user = bundle.getParcelable(USER_BUNDLE_KEY);
    }

    /**
     * Cancels work through the profile service before the base class stops. This is skipped when
     * follow was never tapped, because the service is then still null.
     */
    @Override
    public void onStop() {

        if (this.profileService != null) {
            this.profileService.cancel();
        }

        super.onStop();
    }
}

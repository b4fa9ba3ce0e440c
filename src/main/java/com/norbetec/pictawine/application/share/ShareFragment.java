/*
 * Lets the user write a message and share a post, venue or user to Facebook or Twitter through the
 * app's share service. A factory method sets the share type and the object to share. onCreateView
 * loads that object's picture and, for Twitter, pre-fills hashtags. The share button then checks
 * the network's login state: with a usable session or token it shares at once. Otherwise it logs
 * in, stores the new social token in the user's profile through editProfile, and only then shares.
 * The object and type are saved and restored through a Bundle, and pending service tasks are
 * cancelled in onStop.
 */
package com.norbetec.pictawine.application.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfo;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfoType;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.social.interfaces.sessions.DGSessionState;
import com.zaltarix.libraries.social.interfaces.sessions.ISession;
import com.zaltarix.libraries.social.twitter.classes.sessions.usercontexts.TWUserContextSession;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.navigation.classes.NavigationFragmentController;
import com.zaltarix.libraries.ui.webcomponent.classes.WebImageView;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.messagebox.AbstractMessageBoxFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.data.SharePostIdentifiableData;
import com.norbetec.pictawine.domains.classes.data.ShareUserIdentifiableData;
import com.norbetec.pictawine.domains.classes.data.ShareVenueIdentifiableData;
import com.norbetec.pictawine.domains.classes.data.UserData;
import com.norbetec.pictawine.domains.classes.posts.Post;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.UserResult;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.classes.venues.Venue;
import com.norbetec.pictawine.domains.interfaces.profiles.IProfileService;
import com.norbetec.pictawine.domains.interfaces.shares.IShareService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

import java.util.Arrays;

public class ShareFragment extends AbstractMessageBoxFragment {

    /**
     * Values for shareType. handleShareClick and getNavigationBarItem treat any value other than
     * SHARE_FACEBOOK as Twitter, while getTrackedViewName returns null for values other than these
     * two.
     */
    public static final int SHARE_FACEBOOK = 0;
    public static final int SHARE_TWITTER = 1;

    /**
     * Keys used by onSaveInstanceState to write state and by onReceiveBundle to read it back.
     */
    private static final String SHAREABLE_OBJECT_BUNDLE_KEY = "SHAREABLE_OBJECT";
    private static final String SHARE_TYPE_BUNDLE_KEY = "SHARE_TYPE";

    /**
     * The object being shared. Each factory method sets only one of these. If several are set
     * anyway, post wins over venue and venue over user for the picture, the Twitter pre-fill, the
     * share request and the saved state.
     */
    private Post post;
    private Venue venue;
    private User user;
    /**
     * Holds SHARE_FACEBOOK or SHARE_TWITTER and picks the login path, the share endpoints, the bar
     * title and the tracked name.
     */
    private int shareType;

    /**
     * The services are injected lazily on first use, so each stays null until needed; onStop
     * cancels only the ones that exist.
     */
    private IProfileService profileService;
    private IShareService shareService;
    private IUserManager userManager;
    private WebImageView picture;
    private EditText editText;
    private View shareButton;
    private View loader;

    /**
     * Replaced by registerFacebookCallback on every resume; onActivityResult forwards the Facebook
     * login result to it.
     */
    private CallbackManager callbackManager;
    /**
     * Assigned in onCreateView, so every Twitter path relies on the view having been created
     * first.
     */
    private TWUserContextSession twSession;

    /**
     * The instance is obtained through DependencyInjectorHelper.inject, and its fields are set
     * directly, not through an arguments Bundle; onSaveInstanceState keeps them.
     */
    public static ShareFragment newInstance(int type, Post post) {
        ShareFragment fragment = DependencyInjectorHelper.inject(ShareFragment.class);
        fragment.setShareType(type);
        fragment.setPost(post);
        return fragment;
    }

    public static ShareFragment newInstance(int type, Venue venue) {
        ShareFragment fragment = DependencyInjectorHelper.inject(ShareFragment.class);
        fragment.setShareType(type);
        fragment.setVenue(venue);
        return fragment;
    }

    public static ShareFragment newInstance(int type, User user) {
        ShareFragment fragment = DependencyInjectorHelper.inject(ShareFragment.class);
        fragment.setShareType(type);
        fragment.setUser(user);
        return fragment;
    }

    /**
     * Builds the view from getLayoutRes through the superclass, then wires the picture, the
     * message field and the share button.
     */
    @Override
    @SuppressLint("DefaultLocale")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        ((NavigationFragmentController) this.getNavigationFragmentController()).refreshNavigationBar();

        this.twSession = TWUserContextSession.getSharedInstance();

        this.picture = this.searchView(R.id.fragment_share_picture, rootView, WebImageView.class);
        // The same post, venue, user priority picks the picture URL; when none of them has a
        // picture, no request is made and the image view is left as inflated.
        if ((post != null && post.getPicture() != null) || (venue != null && venue.getPicture() != null) || (user != null && user.getPicture() != null)) {
            try {
                HttpRequest request = new HttpRequest(null);
                if (post != null && post.getPicture() != null) {
                    request.setURL(post.getPicture());
                } else if (venue != null && venue.getPicture() != null) {
                    request.setURL(venue.getPicture());
                } else if (user != null && user.getPicture() != null) {
                    request.setURL(user.getPicture());
                }
                HttpCacheInfo cacheInfo = new HttpCacheInfo();
                // 24 * 60 * 60 gives a cache duration of 86400 with the HEAVY cache type.
                cacheInfo.setCacheDuration(24 * 60 * 60);
                cacheInfo.setType(HttpCacheInfoType.HEAVY);
                request.setCacheInfo(cacheInfo);
                this.picture.loadImage(request);
            } catch (Exception e) {
                LogManager.e(e);
            }
        }

        this.editText = this.searchView(R.id.fragment_share_edit_text, rootView, EditText.class);

        // Only Twitter gets a pre-filled message; for Facebook the field keeps whatever the layout
        // gives it.
        if (this.shareType == SHARE_TWITTER) {
            StringBuilder sb = new StringBuilder();
            if (this.post != null) {
                if (this.post.getWine() != null) {
                    // The wine title becomes a hashtag: lower-cased with the default locale and
                    // stripped of all whitespace, so "Pinot Noir" gives "#pinotnoir".
                    sb.append("#").append(this.post.getWine().getTitle().toLowerCase().replaceAll("\\s+", ""));
                    if (this.post.getWine().getColors() != null && !this.post.getWine().getColors().isEmpty()) {
                        // The first colour's enum constant name is looked up as a string resource
                        // name in the app package. The localized text is then lower-cased and
                        // stripped of whitespace, so a resource reading "Red" adds " #red".
                        sb.append(" #").append(this.getString(this.getResources().getIdentifier(this.post.getWine().getColor(0).name(), "string", this.getActivity().getPackageName())).toLowerCase().replaceAll("\\s+", ""));
                    }
                } else if (this.post.getComments() != null && !this.post.getComments().isEmpty()) {
                    // Without a wine, the post's first comment is appended as is, with no hashtag.
                    sb.append(this.post.getComment(0));
                }
                // Appended for every post, even one with no wine and no comments, which then
                // yields " #pictawine" with a leading space.
                sb.append(" ");
            } else if (this.venue != null && !this.venue.getName().isEmpty()) {
                sb.append("#").append(this.venue.getName().toLowerCase().replaceAll("\\s+", ""));
                sb.append(" ");
            } else if (this.user != null && !this.user.getUsername().isEmpty()) {
                sb.append(this.user.getUsername());
                sb.append(" ");
            }
            // Always appended last, so the message is never empty when the Twitter screen opens.
            sb.append("#pictawine");
            this.editText.setText(sb.toString());
        }

        this.shareButton = this.searchView(R.id.fragment_share_button, rootView);
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareFragment.this.handleShareClick();
            }
        });
        this.loader = this.searchView(R.id.fragment_share_button_loader, rootView);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the superclass as well as to the Facebook callback.
        super.onActivityResult(requestCode, resultCode, data);
        // This forwards the Facebook login activity result to the registered callback. If the
        // result arrives before onResume, the callback is registered here first.
        if (this.callbackManager == null) {
            this.registerFacebookCallback();
        }
        this.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Entry point of the share button; any type other than SHARE_FACEBOOK goes down the Twitter
     * path.
     */
    protected void handleShareClick() {
        if (this.shareType == SHARE_FACEBOOK) {
            this.handleShareFacebook();
        } else {
            this.handleShareTwitter();
        }
    }

    /**
     * With an open session the share is sent now; otherwise a login is started, and the share is
     * sent after the profile update succeeds.
     */
    private void handleShareTwitter() {
        if (this.twSession.getState() == DGSessionState.OPEN) {
            this.shareTwitter();
        } else {
            this.connectTwitter();
        }
    }

    /**
     * Sends the field's current text through the Twitter endpoint for the shared object. Success
     * is only ResultCode.OK; any other code or an exception shows the network error.
     */
    private void shareTwitter() {
        // An empty message is refused before any service is touched or the loader is shown.
        if (this.editText.getText().toString().isEmpty()) {
            this.displayErrorMessage(R.string.you_must_define_a_message, true);
        } else {
            if (this.userManager == null) {
                this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
            }
            // Without a connected user nothing is sent and no message is shown; the app token in
            // each request comes from that user.
            if (this.userManager.getConnectedUser() != null) {
                if (this.shareService == null) {
                    this.shareService = DependencyInjectorHelper.inject(IShareService.class);
                }
                // The loader is shown before the request, and every result callback below hides it
                // again, on both success and failure.
                this.loader.setVisibility(View.VISIBLE);
                // Only the first non-null object is shared, in the same post, venue, user order;
                // if all are null the loader stays visible.
                if (this.post != null) {
                    SharePostIdentifiableData sharePostData = new SharePostIdentifiableData();
                    sharePostData.setToken(this.userManager.getConnectedUser().getToken());
                    sharePostData.setPostId(this.post.getId());
                    sharePostData.setText(this.editText.getText().toString());
                    this.shareService.sharePostViaTwitter(sharePostData, new AbstractPWTaskResultListener<CommonResult>() {
                        @Override
                        public void onResult(TaskResponse<CommonResult> response) {
                            super.onResult(response);
                            if (response.getException() == null) {
                                switch (response.getResult().getCode()) {
                                    case ResultCode.OK:
                                        ShareFragment.this.displaySuccessMessage(R.string.sharing_success, true);
                                        // Clearing the field means a second tap right after a
                                        // success hits the empty-message check instead of posting
                                        // again.
                                        ShareFragment.this.editText.setText("");
                                        break;
                                    default:
                                        ShareFragment.this.displayErrorMessage(R.string.network_error_try_again, true);
                                        break;
                                }
                            } else {
                                ShareFragment.this.displayErrorMessage(R.string.network_error_try_again, true);
                            }
                            ShareFragment.this.loader.setVisibility(View.GONE);
                        }
                    });
                } else if (this.venue != null) {
                    ShareVenueIdentifiableData shareVenueData = new ShareVenueIdentifiableData();
                    shareVenueData.setToken(this.userManager.getConnectedUser().getToken());
                    shareVenueData.setVenueId(this.venue.getId());
                    shareVenueData.setText(this.editText.getText().toString());
                    this.shareService.shareVenueViaTwitter(shareVenueData, new AbstractPWTaskResultListener<CommonResult>() {
                        @Override
                        public void onResult(TaskResponse<CommonResult> response) {
                            super.onResult(response);
                            if (response.getException() == null) {
                                switch (response.getResult().getCode()) {
                                    case ResultCode.OK:
                                        ShareFragment.this.displaySuccessMessage(R.string.sharing_success, true);
                                        ShareFragment.this.editText.setText("");
                                        break;
                                    default:
                                        ShareFragment.this.displayErrorMessage(R.string.network_error_try_again, true);
                                        break;
                                }
                            } else {
                                ShareFragment.this.displayErrorMessage(R.string.network_error_try_again, true);
                            }
                            ShareFragment.this.loader.setVisibility(View.GONE);
                        }
                    });
                } else if (this.user != null) {
                    ShareUserIdentifiableData shareUserData = new ShareUserIdentifiableData();
                    shareUserData.setToken(this.userManager.getConnectedUser().getToken());
                    shareUserData.setUserId(this.user.getId());
                    shareUserData.setText(this.editText.getText().toString());
                    this.shareService.shareUserViaTwitter(shareUserData, new AbstractPWTaskResultListener<CommonResult>() {
                        @Override
                        public void onResult(TaskResponse<CommonResult> response) {
                            super.onResult(response);
                            if (response.getException() == null) {
                                switch (response.getResult().getCode()) {
                                    case ResultCode.OK:
                                        ShareFragment.this.displaySuccessMessage(R.string.sharing_success, true);
                                        ShareFragment.this.editText.setText("");
                                        break;
                                    default:
                                        ShareFragment.this.displayErrorMessage(R.string.network_error_try_again, true);
                                        break;
                                }
                            } else {
                                ShareFragment.this.displayErrorMessage(R.string.network_error_try_again, true);
                            }
                            ShareFragment.this.loader.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    }

    /**
     * Starts a login only while the session is not open.
     */
    private void connectTwitter() {
        if (this.twSession.getState() != DGSessionState.OPEN) {
            this.openTwitterSession();
        }
    }

    /**
     * On success, updateDbProfile stores the new Twitter tokens and then shares. On failure, an
     * error is shown and the session is closed with its token information cleared.
     */
    private void openTwitterSession() {
        this.twSession.openSession(new ITaskResultListener<ISession>() {
            @Override
            public void onResult(TaskResponse<ISession> response) {
                if (response.getException() == null) {
                    ShareFragment.this.updateDbProfile();
                } else {
                    ShareFragment.this.displayErrorMessage(R.string.loading_network_error, true);
                    ShareFragment.this.twSession.closeAndClearTokenInformation();
                }
            }
        }, this.getFragmentManager());
    }

    /**
     * Sends the app token with the Twitter access token and secret through editProfile, and calls
     * shareTwitter only on ResultCode.OK. With no connected user nothing happens; the loader is
     * not shown during this step.
     */
    private void updateDbProfile() {
        if (this.userManager == null) {
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        if (this.userManager.getConnectedUser() != null) {
            if (this.profileService == null) {
                this.profileService = DependencyInjectorHelper.inject(IProfileService.class);
            }
            UserData userData = new UserData();
            userData.setToken(this.userManager.getConnectedUser().getToken());
            userData.setTwitterToken(this.twSession.getAccessToken().getToken());
            userData.setTwitterSecret(this.twSession.getAccessToken().getTokenSecret());
            this.profileService.editProfile(userData, new AbstractPWTaskResultListener<UserResult>() {
                @Override
                public void onResult(TaskResponse<UserResult> response) {
                    super.onResult(response);
                    if (response.getException() == null) {
                        switch (response.getResult().getCode()) {
                            case ResultCode.OK:
                                // shareTwitter reads the field again here, so edits made during
                                // the login are what gets posted.
                                ShareFragment.this.shareTwitter();
                                break;
                            default:
                                ShareFragment.this.displayErrorMessage(R.string.network_error_try_again, true);
                                break;
                        }
                    } else {
                        ShareFragment.this.displayErrorMessage(R.string.network_error_try_again, true);
                    }
                }
            });
        }
    }

    /**
     * A token is usable only if it exists, is not expired and carries publish_actions. Otherwise a
     * login starts, and its result comes back through onActivityResult to the registered callback,
     * then updateUser, then shareFacebook.
     */
    private void handleShareFacebook() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.isExpired() && accessToken.getPermissions().contains("publish_actions")) {
            this.shareFacebook();
        } else {
            this.connectFacebook();
        }
    }

    /**
     * Mirrors shareTwitter, but calls the Facebook endpoints of the share service. It has the same
     * empty-message check, the same connected-user requirement and the same post, venue, user
     * priority.
     */
    private void shareFacebook() {
        if (this.editText.getText().toString().isEmpty()) {
            this.displayErrorMessage(R.string.you_must_define_a_message, true);
        } else {
            if (this.userManager == null) {
                this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
            }
            if (this.userManager.getConnectedUser() != null) {
                if (this.shareService == null) {
                    this.shareService = DependencyInjectorHelper.inject(IShareService.class);
                }
                this.loader.setVisibility(View.VISIBLE);
                if (this.post != null) {
                    SharePostIdentifiableData sharePostData = new SharePostIdentifiableData();
                    sharePostData.setToken(this.userManager.getConnectedUser().getToken());
                    sharePostData.setPostId(this.post.getId());
                    sharePostData.setText(this.editText.getText().toString());
                    this.shareService.sharePostViaFacebook(sharePostData, new AbstractPWTaskResultListener<CommonResult>() {
                        @Override
                        public void onResult(TaskResponse<CommonResult> response) {
                            super.onResult(response);
                            if (response.getException() == null) {
                                switch (response.getResult().getCode()) {
                                    case ResultCode.OK:
                                        ShareFragment.this.displaySuccessMessage(R.string.sharing_success, true);
                                        // As in the Twitter path, clearing the field makes an
                                        // immediate second tap fail the empty-message check.
                                        ShareFragment.this.editText.setText("");
                                        break;
                                    default:
                                        ShareFragment.this.displayErrorMessage(R.string.network_error_try_again, true);
                                        break;
                                }
                            } else {
                                ShareFragment.this.displayErrorMessage(R.string.network_error_try_again, true);
                            }
                            ShareFragment.this.loader.setVisibility(View.GONE);
                        }
                    });
                } else if (this.venue != null) {
                    ShareVenueIdentifiableData shareVenueData = new ShareVenueIdentifiableData();
                    shareVenueData.setToken(this.userManager.getConnectedUser().getToken());
                    shareVenueData.setVenueId(this.venue.getId());
                    shareVenueData.setText(this.editText.getText().toString());
                    this.shareService.shareVenueViaFacebook(shareVenueData, new AbstractPWTaskResultListener<CommonResult>() {
                        @Override
                        public void onResult(TaskResponse<CommonResult> response) {
                            super.onResult(response);
                            if (response.getException() == null) {
                                switch (response.getResult().getCode()) {
                                    case ResultCode.OK:
                                        ShareFragment.this.displaySuccessMessage(R.string.sharing_success, true);
                                        ShareFragment.this.editText.setText("");
                                        break;
                                    default:
                                        ShareFragment.this.displayErrorMessage(R.string.network_error_try_again, true);
                                        break;
                                }
                            } else {
                                ShareFragment.this.displayErrorMessage(R.string.network_error_try_again, true);
                            }
                            ShareFragment.this.loader.setVisibility(View.GONE);
                        }
                    });
                } else if (this.user != null) {
                    ShareUserIdentifiableData shareUserData = new ShareUserIdentifiableData();
                    shareUserData.setToken(this.userManager.getConnectedUser().getToken());
                    shareUserData.setUserId(this.user.getId());
                    shareUserData.setText(this.editText.getText().toString());
                    this.shareService.shareUserViaFacebook(shareUserData, new AbstractPWTaskResultListener<CommonResult>() {
                        @Override
                        public void onResult(TaskResponse<CommonResult> response) {
                            super.onResult(response);
                            if (response.getException() == null) {
                                switch (response.getResult().getCode()) {
                                    case ResultCode.OK:
                                        ShareFragment.this.displaySuccessMessage(R.string.sharing_success, true);
                                        ShareFragment.this.editText.setText("");
                                        break;
                                    default:
                                        ShareFragment.this.displayErrorMessage(R.string.network_error_try_again, true);
                                        break;
                                }
                            } else {
                                ShareFragment.this.displayErrorMessage(R.string.network_error_try_again, true);
                            }
                            ShareFragment.this.loader.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    }

    /**
     * The bar title follows shareType, so a value other than SHARE_FACEBOOK shows the Twitter
     * title.
     */
    @Override
    @SuppressLint("ResourceAsColor")
    public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem item = new NavigationBarItem();
        if (this.shareType == SHARE_FACEBOOK) {
            item.setTitle(R.string.share_via_facebook);
        } else {
            item.setTitle(R.string.share_via_twitter);
        }
        item.setBackgroundColor(R.color.pw_gray);
        item.setTitleColor(R.color.black);
        return item;
    }

    public Post getPost() {
        return this.post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public Venue getVenue() {
        return this.venue;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public User getUser() {
        return this.user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * Requests publish_actions, the permission handleShareFacebook checks for; the outcome arrives
     * in onActivityResult.
     */
    protected void connectFacebook() {
        LoginManager.getInstance().logInWithPublishPermissions(this, Arrays.asList("publish_actions"));
    }

    /**
     * Name reported for tracking. It is null for any shareType other than the two constants.
     */
    @Override
    public String getTrackedViewName() {
        if (shareType == SHARE_FACEBOOK) {
            return "Share - Facebook";
        } else if (shareType == SHARE_TWITTER) {
            return "Share - Twitter";
        }
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_share;
    }

    /**
     * Writes only the first non-null object under one key, in the usual priority. If none is set
     * the key is absent, and the share type is always written.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.post != null) {
            outState.putParcelable(SHAREABLE_OBJECT_BUNDLE_KEY, this.post);
        } else if (this.venue != null) {
            outState.putParcelable(SHAREABLE_OBJECT_BUNDLE_KEY, this.venue);
        } else if (this.user != null) {
            outState.putParcelable(SHAREABLE_OBJECT_BUNDLE_KEY, this.user);
        }
        outState.putInt(SHARE_TYPE_BUNDLE_KEY, this.shareType);
    }

    /**
     * Reads the keys written by onSaveInstanceState and uses the runtime type to pick the field.
     * Fields already set are not cleared when the key is missing.
     */
    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        Parcelable parcelable = bundle.getParcelable(SHAREABLE_OBJECT_BUNDLE_KEY);
        if (parcelable != null) {
            if (parcelable instanceof Post) {
                this.post = (Post) parcelable;
            } else if (parcelable instanceof Venue) {
                this.venue = (Venue) parcelable;
            } else if (parcelable instanceof User) {
                this.user = (User) parcelable;
            }
        }
        // Bundle.getInt returns 0 for a missing key, and 0 equals SHARE_FACEBOOK, so a Bundle
        // without the type restores the Facebook path.
        this.shareType = bundle.getInt(SHARE_TYPE_BUNDLE_KEY);
    }

    @Override
    public void onResume() {
        // The Facebook callback is registered again on each resume, replacing callbackManager.
        super.onResume();
        this.registerFacebookCallback();
    }

    private void registerFacebookCallback() {
        // A new CallbackManager is created and registered with the LoginManager singleton on every
        // resume, or earlier if a result arrives first. onActivityResult uses the latest one.
        this.callbackManager = CallbackManager.Factory.create();
        // On success, the token from the login result is stored in the profile before sharing. A
        // cancel shows nothing, and an error shows the Facebook error message.
        LoginManager.getInstance().registerCallback(this.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                ShareFragment.this.updateUser(loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
                ShareFragment.this.displayErrorMessage(R.string.message_error_fb, true);
            }
        });
    }

    /**
     * Saves the Facebook token together with the connected user's app token through editProfile,
     * then shares on ResultCode.OK. Another code shows the Facebook error, and an exception shows
     * the network error.
     */
    private void updateUser(String fbToken) {
        if (this.profileService == null) {
            this.profileService = DependencyInjectorHelper.inject(IProfileService.class);
        }
        if (this.userManager == null) {
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        UserData userData = new UserData();
        userData.setFacebookToken(fbToken);
        userData.setToken(this.userManager.getConnectedUser().getToken());
        this.profileService.editProfile(userData, new AbstractPWTaskResultListener<UserResult>() {
            @Override
            public void onResult(TaskResponse<UserResult> response) {
                super.onResult(response);
                if (response.getException() == null) {
                    switch (response.getResult().getCode()) {
                        case ResultCode.OK:
                            // shareFacebook reads the field again, so the text as it stands after
                            // the login is what gets posted.
                            ShareFragment.this.shareFacebook();
                            break;
                        default:
                            ShareFragment.this.displayErrorMessage(R.string.message_error_fb, true);
                            break;
                    }
                } else {
                    ShareFragment.this.displayErrorMessage(R.string.network_error_try_again, true);
                }
            }
        });
    }

    @Override
    public void onStop() {
        // Pending service work is cancelled before the superclass stops, so results are not
        // processed for a fragment that is no longer visible.
        this.canceCurrentServicesTasks();
        super.onStop();
    }

    /**
     * Cancels the profile and share services if they were ever injected; services never injected
     * stay null and are skipped.
     */
    private void canceCurrentServicesTasks() {
        if (this.profileService != null) {
            this.profileService.cancel();
        }
        if (this.shareService != null) {
            this.shareService.cancel();
        }
    }
}

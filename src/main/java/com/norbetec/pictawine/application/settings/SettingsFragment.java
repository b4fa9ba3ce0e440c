/*
 * Shows the connected user's profile and account settings, and saves each change to the server as
 * soon as it is made. onCreateView takes the user from the injected user manager, fills every row
 * from it and wires each row's click or switch listener to a handler. Each editing handler builds
 * a UserData holding the user's token plus the fields for that one change, sends it through
 * profileService.editProfile, and on an OK code copies the server's value back into connectedUser
 * and the row. Picture picking, Facebook login, and the text, selection and date dialogs report
 * back through onActivityResult and the listener callbacks this class implements. The scroll
 * offset and a pending camera URI survive recreation through the saved bundle.
 */
package com.norbetec.pictawine.application.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.zaltarix.libraries.bootstrap.interfaces.activities.IActivityResultListener;
import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.classes.utils.DateUtils;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.foundation.classes.utils.StreamUtils;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfo;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfoType;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.social.interfaces.sessions.DGSessionState;
import com.zaltarix.libraries.social.interfaces.sessions.ISession;
import com.zaltarix.libraries.social.twitter.classes.sessions.usercontexts.TWUserContextSession;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.classes.utils.ImageUtils;
import com.zaltarix.libraries.ui.classes.utils.ImageViewUtils;
import com.zaltarix.libraries.ui.classes.utils.ViewUtils;
import com.zaltarix.libraries.ui.component.classes.DGButton;
import com.zaltarix.libraries.ui.component.classes.DGImageView;
import com.zaltarix.libraries.ui.component.classes.DGTextView;
import com.zaltarix.libraries.ui.webcomponent.classes.WebImageView;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.dorvarix.model.S4MDataObject;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.aboutus.AboutUsFragment;
import com.norbetec.pictawine.application.activities.PWActivity;
import com.norbetec.pictawine.application.contactus.ContactUsFragment;
import com.norbetec.pictawine.application.expertises.SelectExpertiseSettingsFragment;
import com.norbetec.pictawine.application.formfragments.AbstractSelectionListFragmentListener;
import com.norbetec.pictawine.application.formfragments.AlertDialogNavigationFragmentController;
import com.norbetec.pictawine.application.formfragments.TextFragment;
import com.norbetec.pictawine.application.formfragments.TextFragmentListener;
import com.norbetec.pictawine.application.messagebox.AbstractMessageBoxFragment;
import com.norbetec.pictawine.application.profile.DatePickerDialogFragment;
import com.norbetec.pictawine.application.profile.DatePickerDialogFragmentListener;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.application.terms.PolicyFragment;
import com.norbetec.pictawine.application.terms.TermsFragment;
import com.norbetec.pictawine.domains.classes.addresses.Address;
import com.norbetec.pictawine.domains.classes.coordinates.Coordinate;
import com.norbetec.pictawine.domains.classes.data.TokenData;
import com.norbetec.pictawine.domains.classes.data.UserData;
import com.norbetec.pictawine.domains.classes.expertises.Expertise;
import com.norbetec.pictawine.domains.classes.notifications.NotificationSettingsType;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.UserResult;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.interfaces.profiles.IProfileService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;
import com.norbetec.pictawine.domains.interfaces.users.IUserService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Implements the text, selection, activity-result and date-picker listener interfaces so the
 * dialogs it opens report straight back to this instance. The integer tags below tell a callback
 * which row it belongs to, so tags checked in the same callback must stay distinct.
 */
public class SettingsFragment extends AbstractMessageBoxFragment implements TextFragmentListener, AbstractSelectionListFragmentListener, IActivityResultListener, DatePickerDialogFragmentListener {
    /**
     * Bundle keys written in onSaveInstanceState and read back in onReceiveBundle; both sides must
     * use the same constant.
     */
    private static final String RESTORE_SCROLL_BUNDLE_KEY = "RESTORE_SCROLL";
    private static final String URI_BUNDLE_KEY = "URI";
    /**
     * Request code given to the picture chooser; onActivityResult acts on the picture result only
     * when this code comes back.
     */
    private static final int SELECT_PICTURE = 1;

    /**
     * Tags passed to TextFragment and returned unchanged in onTextReceived, where they pick which
     * profile field is saved.
     */
    public static final int LASTNAME_TAG = 1;
    public static final int FIRSTNAME_TAG = 2;
    public static final int USERNAME_TAG = 3;

    /**
     * Tags passed to the checkbox handlers to say which box of a mobile/email pair was clicked;
     * the handler flips only that box's state when working out the new value.
     */
    public static final int LIKE_MOBILE_TAG = 4;
    public static final int LIKE_EMAIL_TAG = 5;
    public static final int COMMENTS_MOBILE_TAG = 6;
    public static final int COMMENTS_EMAIL_TAG = 7;
    public static final int NEW_FOLLOWERS_MOBILE_TAG = 8;
    public static final int NEW_FOLLOWERS_EMAIL_TAG = 9;

    public static final int NEWSLETTER_SWITCH_TAG = 10;

    public static final int COUNTRY_TAG = 12;
    /**
     * Passed to the expertise selection dialog and matched in onSelectionReceived; any other tag
     * arriving there is ignored.
     */
    public static final int EXPERTISE_TAG = 13;
    /**
     * Passed to the date picker; onDateSet ignores every other tag, so a picker opened with a
     * different tag would save nothing.
     */
    public static final int BIRTHDATE_TAG = 14;

    /**
     * Fragment tag used for every dialog this screen shows, whether on the child fragment manager
     * or on the activity's.
     */
    public static final String DIALOG_TAG = "DIALOG";

    /**
     * Used both when the view is built and after a birthdate is saved, so the row reads the same
     * way in both cases.
     */
    private static final String BIRTHDATE_FORMAT = "dd MMMM yyyy";

    /**
     * Scroll offset to reapply once the layout is ready; set in onReceiveBundle and 0 when nothing
     * was saved.
     */
    private int restoredScroll;

    /**
     * Loaded once in onCreateView. Every request reads its token, and successful saves patch its
     * fields in place; switchTwitterState replaces it with the server's user, and a successful
     * logout sets it to null.
     */
    private User connectedUser;

    /**
     * Services are injected lazily by the first method that needs them; profileService and
     * userService are asked to cancel in onStop.
     */
    private IUserManager userManager;
    private IProfileService profileService;
    private IUserService userService;

    private RelativeLayout pictureInput;
    private WebImageView picture;

    private DGTextView lastnameInput;
    private DGTextView firstnameInput;
    private DGTextView usernameInput;

    private DGTextView changePasswordInput;

    private CompoundButton visibilitySwitch;

    private DGTextView expertiseInput;
    private DGTextView locationInput;

    private CompoundButton fbSwitch;
    /**
     * Created anew on each onResume and registered with LoginManager; onActivityResult forwards
     * results to it once it exists.
     */
    private CallbackManager callbackManager;

    private CompoundButton twSwitch;
    /**
     * Shared session instance; its state at view creation decides whether the TW switch starts
     * checked.
     */
    private TWUserContextSession twSession;

    private DGImageView likeMobileCheckbox;
    private DGImageView likeEmailCheckbox;
    private DGImageView commentsMobileCheckbox;
    private DGImageView commentsEmailCheckbox;
    private DGImageView newFollowersMobileCheckbox;
    private DGImageView newFollowersEmailCheckbox;

    private CompoundButton newsletterSwitch;

    private DGTextView rateAppInput;
    private DGTextView aboutUsInput;
    private DGTextView cguInput;
    private DGTextView usageConditionsInput;
    private DGTextView contactUsInput;

    private ScrollView scrollView;

    private DGTextView birthDateInput;

    /**
     * MediaStore row created before the chooser opens, for the camera to write into. It is deleted
     * when the camera did not use it, cleared once read, and saved across recreation while a
     * capture is pending.
     */
    private Uri newPhotoUri;
    /**
     * Decoded picture kept on the fragment so the upload callback can show it locally once the
     * server accepts it.
     */
    private Bitmap pictureBitmap;

    /**
     * Instances come from the dependency injector rather than the constructor; onCreateView fills
     * userManager, connectedUser and twSession only when they are still null.
     */
    public static SettingsFragment newInstance() {
        return DependencyInjectorHelper.inject(SettingsFragment.class);
    }

    /**
     * Public no-argument constructor, which the platform needs to recreate the fragment.
     */
    public SettingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by super is the root every searchView lookup below searches, and it is
        // what this method returns.
        final View v = super.onCreateView(inflater, container, savedInstanceState);

        // A user must already be connected: connectedUser is dereferenced throughout this method,
        // so a null from getConnectedUser fails at the first getPicture call.
        if (this.userManager == null) {
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        if (this.connectedUser == null) {
            this.connectedUser = this.userManager.getConnectedUser();
        }
        if (this.twSession == null) {
            this.twSession = TWUserContextSession.getSharedInstance();
        }

        this.pictureInput = this.searchView(R.id.fragment_settings_picture_layout, v, RelativeLayout.class);
        this.pictureInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsFragment.this.handlePictureClick();
            }
        });
        this.picture = this.searchView(R.id.fragment_settings_picture, v, WebImageView.class);
        // The remote picture is requested only when the user has a URL; otherwise the view keeps
        // whatever the layout shows. A failure building or starting the request is logged and
        // leaves the view unchanged.
        if (this.connectedUser.getPicture() != null) {
            try {
                HttpRequest request = new HttpRequest(this.connectedUser.getPicture());
                HttpCacheInfo cacheInfo = new HttpCacheInfo();
                // 86400 seconds is 24 × 60 × 60, so a cached copy of the picture is reused for one
                // day.
                cacheInfo.setCacheDuration(86400);
                cacheInfo.setType(HttpCacheInfoType.HEAVY);
                request.setCacheInfo(cacheInfo);
                this.picture.loadImage(request);
            } catch (Exception e) {
                LogManager.e(e);
            }
        }

        // Name rows show the stored value and open a text dialog on click; the saved result
        // returns through onTextReceived.
        this.lastnameInput = this.searchView(R.id.fragment_settings_lastname, v, DGTextView.class);
        this.lastnameInput.setText(this.connectedUser.getLastname());
        this.lastnameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsFragment.this.handleLastnameClick();
            }
        });

        this.firstnameInput = this.searchView(R.id.fragment_settings_firstname, v, DGTextView.class);
        this.firstnameInput.setText(this.connectedUser.getFirstname());
        this.firstnameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsFragment.this.handleFirstnameClick();
            }
        });

        this.usernameInput = this.searchView(R.id.fragment_settings_username, v, DGTextView.class);
        this.usernameInput.setText(this.connectedUser.getUsername());
        this.usernameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsFragment.this.handleUsernameClick();
            }
        });

        this.birthDateInput = this.searchView(R.id.fragment_settings_birthdate, v, DGTextView.class);
        // A null birthdate leaves the row empty, showing whatever the layout holds.
        if (this.connectedUser.getBirthdate() != null) {
            this.birthDateInput.setText(DateUtils.format(this.connectedUser.getBirthdate(), BIRTHDATE_FORMAT));
        }
        this.birthDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsFragment.this.handleBirthDateClick();
            }
        });

        this.changePasswordInput = this.searchView(R.id.fragment_settings_change_password, v, DGTextView.class);
        this.changePasswordInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsFragment.this.handleChangePasswordClick();
            }
        });

        // The switch is checked only when visibility is exactly 1; any other stored value shows it
        // unchecked. handleVisibilitySwitch sends 1 or 0.
        this.visibilitySwitch = this.searchView(R.id.fragment_settings_visibility_switch, v, CompoundButton.class);
        this.visibilitySwitch.setChecked(this.connectedUser.getVisibility() == 1);
        // The listener is attached after setChecked, so filling in the stored state does not fire
        // a save request.
        this.visibilitySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsFragment.this.handleVisibilitySwitch(isChecked);
            }
        });

        this.expertiseInput = this.searchView(R.id.fragment_settings_expertise, v, DGTextView.class);
        // Only the first expertise is shown. An empty list leaves the row blank, and the list
        // itself must not be null.
        if (!this.connectedUser.getExpertises().isEmpty()) {
            this.expertiseInput.setText(this.connectedUser.getExpertise(0).getName());
        }
        this.expertiseInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsFragment.this.handleExpertiseClick();
            }
        });

        this.locationInput = this.searchView(R.id.fragment_settings_location, v, DGTextView.class);
        // The label has the form "city, country" and is written only when a country is present. A
        // null city is left out along with its separator.
        if (this.connectedUser.getAddress() != null && this.connectedUser.getAddress().getCountry() != null) {
            this.locationInput.setText((this.connectedUser.getAddress().getCity() != null ? this.connectedUser.getAddress().getCity() + ", " : "") + this.connectedUser.getAddress().getCountry().getName());
        }
        this.locationInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsFragment.this.handleLocationClick();
            }
        });

        this.fbSwitch = this.searchView(R.id.fragment_settings_facebook_switch, v, CompoundButton.class);

        // The switch reflects whether the Facebook SDK holds an unexpired token on this device,
        // not a value stored on the user.
        AccessToken fbToken = AccessToken.getCurrentAccessToken();

        if (fbToken != null && !fbToken.isExpired()) {
            this.fbSwitch.setChecked(true);
        } else {
            this.fbSwitch.setChecked(false);
        }
        // As with the other switches, attaching the listener after the initial setChecked keeps
        // the stored state from triggering a login or logout.
        this.fbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsFragment.this.handleFacebookSwitch(isChecked);
            }
        });

        this.twSwitch = this.searchView(R.id.fragment_settings_twitter_switch, v, CompoundButton.class);
        // Checked only when the shared session is OPEN; any other state shows the switch off.
        if (this.twSession.getState() == DGSessionState.OPEN) {
            this.twSwitch.setChecked(true);
        } else {
            this.twSwitch.setChecked(false);
        }
        this.twSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsFragment.this.handleTwitterSwitch(isChecked);
            }
        });

        this.likeMobileCheckbox = this.searchView(R.id.fragment_settings_like_mobile_button, v, DGImageView.class);
        this.likeEmailCheckbox = this.searchView(R.id.fragment_settings_like_email_button, v, DGImageView.class);
        // Notification codes used for likes, comments and new followers: PUSH stands for the mobile
        // box, and any value other than PUSH, MAIL and MAIL_PUSH (NONE is what this class sends) is
        // neither. The same mapping appears in the handlers below and must stay in step with them.
        switch (this.connectedUser.getNotificationsLike()) {
            case NotificationSettingsType.PUSH:
                this.likeMobileCheckbox.setSelected(true);
                this.likeEmailCheckbox.setSelected(false);
                break;
            case NotificationSettingsType.MAIL:
                this.likeMobileCheckbox.setSelected(false);
                this.likeEmailCheckbox.setSelected(true);
                break;
            case NotificationSettingsType.MAIL_PUSH:
                this.likeMobileCheckbox.setSelected(true);
                this.likeEmailCheckbox.setSelected(true);
                break;
            default:
                this.likeMobileCheckbox.setSelected(false);
                this.likeEmailCheckbox.setSelected(false);
                break;
        }
        // The click passes only which box was hit. The handler works out the new pair from both
        // boxes' current selection, and the boxes themselves change only when the server replies.
        this.likeMobileCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsFragment.this.handleLikeCheckbox(LIKE_MOBILE_TAG);
            }
        });
        this.likeEmailCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsFragment.this.handleLikeCheckbox(LIKE_EMAIL_TAG);
            }
        });

        // Comment preferences use the same code-to-boxes mapping as likes.
        this.commentsMobileCheckbox = this.searchView(R.id.fragment_settings_comments_mobile_button, v, DGImageView.class);
        this.commentsEmailCheckbox = this.searchView(R.id.fragment_settings_comments_email_button, v, DGImageView.class);
        switch (this.connectedUser.getNotificationsComment()) {
            case NotificationSettingsType.PUSH:
                this.commentsMobileCheckbox.setSelected(true);
                this.commentsEmailCheckbox.setSelected(false);
                break;
            case NotificationSettingsType.MAIL:
                this.commentsMobileCheckbox.setSelected(false);
                this.commentsEmailCheckbox.setSelected(true);
                break;
            case NotificationSettingsType.MAIL_PUSH:
                this.commentsMobileCheckbox.setSelected(true);
                this.commentsEmailCheckbox.setSelected(true);
                break;
            default:
                this.commentsMobileCheckbox.setSelected(false);
                this.commentsEmailCheckbox.setSelected(false);
                break;
        }

        this.commentsMobileCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsFragment.this.handleCommentsCheckbox(COMMENTS_MOBILE_TAG);
            }
        });
        this.commentsEmailCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsFragment.this.handleCommentsCheckbox(COMMENTS_EMAIL_TAG);
            }
        });

        // New-follower preferences use the same mapping again.
        this.newFollowersMobileCheckbox = this.searchView(R.id.fragment_settings_new_followers_mobile_button, v, DGImageView.class);
        this.newFollowersEmailCheckbox = this.searchView(R.id.fragment_settings_new_followers_email_button, v, DGImageView.class);
        switch (this.connectedUser.getNotificationsNewFollower()) {
            case NotificationSettingsType.PUSH:
                this.newFollowersMobileCheckbox.setSelected(true);
                this.newFollowersEmailCheckbox.setSelected(false);
                break;
            case NotificationSettingsType.MAIL:
                this.newFollowersMobileCheckbox.setSelected(false);
                this.newFollowersEmailCheckbox.setSelected(true);
                break;
            case NotificationSettingsType.MAIL_PUSH:
                this.newFollowersMobileCheckbox.setSelected(true);
                this.newFollowersEmailCheckbox.setSelected(true);
                break;
            default:
                this.newFollowersMobileCheckbox.setSelected(false);
                this.newFollowersEmailCheckbox.setSelected(false);
                break;
        }
        this.newFollowersMobileCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // handleNewFollowersCheckbox works out the new pair from the tag and the boxes'
                // current selection.
                SettingsFragment.this.handleNewFollowersCheckbox(!SettingsFragment.this.newFollowersMobileCheckbox.isSelected(), NEW_FOLLOWERS_MOBILE_TAG);
            }
        });
        this.newFollowersEmailCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsFragment.this.handleNewFollowersCheckbox(!SettingsFragment.this.newFollowersEmailCheckbox.isSelected(), NEW_FOLLOWERS_EMAIL_TAG);
            }
        });
        this.newsletterSwitch = this.searchView(R.id.fragment_settings_newsletter_switch, v, CompoundButton.class);
        // Only MAIL_PUSH shows the newsletter as on. handleNewsletterSwitch sends MAIL_PUSH for on
        // and NONE for off.
        if (this.connectedUser.getNotificationsNewsletter() == NotificationSettingsType.MAIL_PUSH) {
            this.newsletterSwitch.setChecked(true);
        } else {
            this.newsletterSwitch.setChecked(false);
        }
        this.newsletterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsFragment.this.handleNewsletterSwitch(isChecked);
            }
        });

        // The rows from here down to contact us either open the store listing or push an
        // informational screen; none of them touches the user.
        this.rateAppInput = this.searchView(R.id.fragment_settings_rate_app, v, DGTextView.class);
        this.rateAppInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsFragment.this.handleRateAppClick();
            }
        });

        // Pushed onto this screen's navigation controller, so back returns here with the view and
        // scroll position intact.
        this.aboutUsInput = this.searchView(R.id.fragment_settings_about_us, v, DGTextView.class);
        this.aboutUsInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsFragment.this.handleAboutUsClick();
            }
        });

        this.cguInput = this.searchView(R.id.fragment_settings_cgu, v, DGTextView.class);
        this.cguInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsFragment.this.handleCguClick();
            }
        });

        this.usageConditionsInput = this.searchView(R.id.fragment_settings_usage_conditions, v, DGTextView.class);
        this.usageConditionsInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsFragment.this.handleUsageConditionsClick();
            }
        });

        this.contactUsInput = this.searchView(R.id.fragment_settings_contact_us, v, DGTextView.class);
        this.contactUsInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsFragment.this.handleContactUsClick();
            }
        });

        // The logout button is kept only as a local because nothing else in the class refers to
        // it.
        DGButton logoutButton = this.searchView(R.id.fragment_settings_disconnect_button, v, DGButton.class);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsFragment.this.handleDisconnectClick();
            }
        });

        // Must be found before the layout listener below runs, since the listener dereferences it.
        this.scrollView = this.searchView(R.id.fragment_settings_scroll, v, ScrollView.class);

        // Restoring waits for a layout pass: before the content is measured, a ScrollView clamps
        // the offset to its empty content, so an earlier scrollTo would leave the list at the top.
        ViewUtils.addOnGlobalLayoutListener(v, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                SettingsFragment.this.scrollView.scrollTo(0, SettingsFragment.this.restoredScroll);
            }
        });

        return v;
    }

    /**
     * The picker's range ends 18 years before today and starts on 1 January 1900. For example, on
     * the 10th of a month in year Y, the latest pickable day is that same day in year Y − 18;
     * Calendar.add moves a 29 February to 28 February when the target year has no leap day.
     */
    private void handleBirthDateClick() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -18);
        long maxDate = calendar.getTimeInMillis();
        // The hour, minute and second are carried over from the current time.
        calendar.set(1900, Calendar.JANUARY, 1);
        long minDate = calendar.getTimeInMillis();
        // The picker reports back through onDateSet with BIRTHDATE_TAG; a stored birthdate is
        // preselected, otherwise the picker keeps its own default.
        DatePickerDialogFragment datePickerDialogFragment = DatePickerDialogFragment.newInstance(this, BIRTHDATE_TAG, minDate, maxDate);
        if (this.connectedUser.getBirthdate() != null) {
            datePickerDialogFragment.setDate(this.connectedUser.getBirthdate());
        }
        // Shown on the activity's fragment manager, whereas the text and selection dialogs go
        // through the child fragment manager.
        datePickerDialogFragment.show(this.getActivity().getSupportFragmentManager(), DIALOG_TAG);
    }

    /**
     * Builds a chooser whose main entry is a gallery pick and whose extra entry is a camera
     * capture. An empty MediaStore row with a random title is inserted first so the camera writes
     * the full image to a known URI. The row exists whichever option is chosen, which is why
     * onActivityResult deletes it when the camera did not fill it.
     */
    protected void handlePictureClick() {
        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_GET_CONTENT);

        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, UUID.randomUUID().toString() + ".jpg");
        newPhotoUri = this.getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, newPhotoUri);

        String pickTitle = getString(R.string.title_picture_picker);
        Intent chooserIntent = Intent.createChooser(pickIntent, pickTitle);

        // EXTRA_INITIAL_INTENTS lists the camera intent alongside the apps that answer the gallery
        // pick.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {takePhotoIntent});

        // Started from the fragment so the result comes back to this fragment's onActivityResult
        // under SELECT_PICTURE.
        this.startActivityForResult(chooserIntent, SELECT_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook login also returns through this method, so every result is forwarded to the SDK,
        // once its callback has been registered, before the request code is checked.
        if (this.callbackManager != null) {
            this.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // The pre-created row is removed when the camera did not fill it.
        if (requestCode == SELECT_PICTURE && this.newPhotoUri != null && (resultCode != Activity.RESULT_OK || (data != null && data.getData() != null && !data.getData().equals(this.newPhotoUri)))) {
            this.getActivity().getContentResolver().delete(this.newPhotoUri, null, null);
            this.newPhotoUri = null;
        }
        // After the cleanup above, newPhotoUri is non-null here only on the camera path.
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_PICTURE) {
            Uri uri = null;
            // Reset so that a failed decode uploads nothing rather than a previously chosen
            // picture.
            this.pictureBitmap = null;
            // A returned data URI takes precedence; a camera capture that came back without one
            // falls back to the pre-created row, which is then forgotten so it is not saved across
            // recreation.
            if (data != null && data.getData() != null) {
                uri = data.getData();
            } else if (this.newPhotoUri != null) {
                uri = this.newPhotoUri;
                this.newPhotoUri = null;
            }

            if (uri != null) {
                try {
                    // Two-pass decode: the first pass reads only the image bounds to choose a
                    // sample size for the picture view's measured size, where a larger factor
                    // decodes fewer pixels. If that pass fails, the factor stays at 1 and the
                    // image is decoded at full size.
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inSampleSize = 1;

                    InputStream input = null;
                    try {
                        input = this.getActivity().getContentResolver().openInputStream(uri);
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(input, null, opts);
                        opts.inSampleSize = ImageViewUtils.calculateInSampleSize(opts, this.picture.getMeasuredWidth(), this.picture.getMeasuredHeight());
                        // The bounds pass consumes this stream, so the full decode below is given
                        // the URI rather than this stream.
                        input.close();
                    } catch (Exception e) {
                        LogManager.e(e);
                    } finally {
                        StreamUtils.close(input);
                    }

                    this.pictureBitmap = ImageUtils.getOrientedBitmapFromUri(this.getActivity(), uri, 0, opts.inSampleSize);
                } catch (Exception e) {
                    LogManager.e(e);
                }
            }

            // Nothing is uploaded when no bitmap could be produced; no message is shown in that
            // case.
            if (this.pictureBitmap != null) {
                this.displayWarningMessage(R.string.loading, false);

                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The bitmap is re-encoded as JPEG at quality 100 into memory and wrapped as
                    // the upload stream, so the whole encoded image is held in memory during the
                    // request.
                    this.pictureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    ByteArrayInputStream bais = new ByteArrayInputStream(stream.toByteArray());

                    UserData userData = new UserData();
                    userData.setToken(this.connectedUser.getToken());
                    userData.setPicture(bais);

                    if (this.profileService == null) {
                        this.profileService = DependencyInjectorHelper.inject(IProfileService.class);
                    }

                    // On success the server's picture URL goes into connectedUser, while the view
                    // shows the local bitmap rather than downloading the new URL.
                    this.profileService.editProfile(userData, new AbstractPWTaskResultListener<UserResult>() {
                        @Override
                        public void onResult(TaskResponse<UserResult> response) {
                            super.onResult(response);
                            if (response.getException() == null) {
                                if (response.getResult().getCode() == ResultCode.OK) {
                                    User updatedUser = response.getResult().getUser();
                                    SettingsFragment.this.connectedUser.setPicture(updatedUser.getPicture());
                                    SettingsFragment.this.picture.setImageBitmap(SettingsFragment.this.pictureBitmap);

                                    SettingsFragment.this.displaySuccessMessage(R.string.edit_profile_done, true);
                                } else {
                                    SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                                }
                            } else {
                                SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                            }
                        }
                    });
                } catch (Exception e) {
                    LogManager.e(e);
                }

            }
        }
    }

    /**
     * Opens a text dialog titled by the row's hint and prefilled with the stored last name; the
     * entry returns through onTextReceived with LASTNAME_TAG. The row must have a hint, since
     * getHint().toString() is called on it.
     */
    protected void handleLastnameClick() {
        AlertDialogNavigationFragmentController.newInstance(TextFragment.newInstance(this.lastnameInput.getHint().toString(), 150, this, LASTNAME_TAG, this.connectedUser.getLastname())).show(this.getChildFragmentManager(), DIALOG_TAG);
    }

    /**
     * Same flow as the last name, tagged FIRSTNAME_TAG.
     */
    protected void handleFirstnameClick() {
        AlertDialogNavigationFragmentController.newInstance(TextFragment.newInstance(this.firstnameInput.getHint().toString(), 150, this, FIRSTNAME_TAG, this.connectedUser.getFirstname())).show(this.getChildFragmentManager(), DIALOG_TAG);
    }

    /**
     * Same flow, tagged USERNAME_TAG; onTextReceived also handles the server's username-taken code
     * for this tag.
     */
    protected void handleUsernameClick() {
        AlertDialogNavigationFragmentController.newInstance(TextFragment.newInstance(this.usernameInput.getHint().toString(), 150, this, USERNAME_TAG, this.connectedUser.getUsername())).show(this.getChildFragmentManager(), DIALOG_TAG);
    }

    /**
     * The password dialog does its work on its own; nothing in this class receives its result.
     */
    protected void handleChangePasswordClick() {
        AlertDialogNavigationFragmentController.newInstance(ChangePasswordFragment.newInstance()).show(this.getChildFragmentManager(), DIALOG_TAG);
    }

    /**
     * Sends 1 for checked and 0 for unchecked. On success the switch and connectedUser follow the
     * server's value; on an error code or exception the switch is set back from connectedUser's
     * last known visibility.
     */
    protected void handleVisibilitySwitch(boolean state) {
        if (this.profileService == null) {
            this.profileService = DependencyInjectorHelper.inject(IProfileService.class);
        }

        UserData userData = new UserData();
        userData.setToken(this.connectedUser.getToken());
        userData.setVisibility(state ? 1 : 0);

        this.profileService.editProfile(userData, new AbstractPWTaskResultListener<UserResult>() {
            @Override
            public void onResult(TaskResponse<UserResult> response) {
                super.onResult(response);
                if (response.getException() == null) {
                    if (response.getResult().getCode() == ResultCode.OK) {
                        User updatedUser = response.getResult().getUser();
                        SettingsFragment.this.connectedUser.setVisibility(updatedUser.getVisibility());
                        SettingsFragment.this.visibilitySwitch.setChecked(updatedUser.getVisibility() == 1);

                        SettingsFragment.this.displaySuccessMessage(R.string.edit_profile_done, true);
                    } else {
                        SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                        SettingsFragment.this.visibilitySwitch.setChecked(SettingsFragment.this.connectedUser.getVisibility() == 1);
                    }
                } else {
                    SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                    SettingsFragment.this.visibilitySwitch.setChecked(SettingsFragment.this.connectedUser.getVisibility() == 1);
                }
            }
        });
    }

    /**
     * Opens the expertise list with the first current expertise preselected, or null when the user
     * has none; the choice returns through onSelectionReceived.
     */
    protected void handleExpertiseClick() {
        AlertDialogNavigationFragmentController.newInstance(SelectExpertiseSettingsFragment.newInstance(this.expertiseInput.getHint().toString(), this, EXPERTISE_TAG, !this.connectedUser.getExpertises().isEmpty() ? this.connectedUser.getExpertise(0) : null)).show(this.getChildFragmentManager(), DIALOG_TAG);
    }

    /**
     * Asks for confirmation first. On yes, only the coordinates of the activity's last known
     * location are sent, and the address the server returns fills connectedUser. The label is
     * redrawn only when that address has a country. The negative button has no listener and just
     * closes the box.
     */
    protected void handleLocationClick() {
        AlertDialog.Builder confirmBox = new AlertDialog.Builder(this.getActivity());
        confirmBox.setTitle(R.string.determine_your_location);
        confirmBox.setMessage(R.string.need_to_know_where_you_are);
        confirmBox.setIcon(R.drawable.ic_profile_country);
        confirmBox.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (SettingsFragment.this.profileService == null) {
                    SettingsFragment.this.profileService = DependencyInjectorHelper.inject(IProfileService.class);
                }

                // The host activity must be a PWActivity, since the cast would fail otherwise.
                PWActivity activity = (PWActivity)SettingsFragment.this.getActivity();

                Location geolocation = activity.getLastLocation();

                // Without a known location nothing is sent, and the user is told to change the
                // location settings.
                if (geolocation == null) {
                    SettingsFragment.this.displayErrorMessage(R.string.change_location_in_settings_message, true);
                } else {
                    Address address = new Address();
                    address.setCoordinate(new Coordinate(geolocation.getLatitude(), geolocation.getLongitude()));

                    UserData userData = new UserData();
                    userData.setToken(SettingsFragment.this.connectedUser.getToken());
                    userData.setAddress(address);

                    SettingsFragment.this.profileService.editProfile(userData, new AbstractPWTaskResultListener<UserResult>() {
                        @Override
                        public void onResult(TaskResponse<UserResult> response) {
                            super.onResult(response);
                            if (response.getException() == null) {
                                if (response.getResult().getCode() == ResultCode.OK) {
                                    User updatedUser = response.getResult().getUser();

                                    SettingsFragment.this.connectedUser.setAddress(updatedUser.getAddress());

                                    if (SettingsFragment.this.connectedUser.getAddress() != null && SettingsFragment.this.connectedUser.getAddress().getCountry() != null) {
                                        SettingsFragment.this.locationInput.setText((SettingsFragment.this.connectedUser.getAddress().getCity() != null ? SettingsFragment.this.connectedUser.getAddress().getCity() + ", " : "") + SettingsFragment.this.connectedUser.getAddress().getCountry().getName());
                                    }

                                    SettingsFragment.this.displaySuccessMessage(R.string.edit_profile_done, true);
                                } else {
                                    SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                                }
                            } else {
                                SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                            }
                        }
                    });
                }
            }
        });

        confirmBox.setNegativeButton(R.string.no, null);
        confirmBox.show();
    }

    /**
     * Turning the switch on without a usable token starts an SDK login with three read
     * permissions; the outcome arrives through the callback registered in onResume, which calls
     * switchFacebookState(true, token). Turning it off logs out of the SDK and saves the account
     * as not linked, with a null token.
     */
    protected void handleFacebookSwitch(boolean state) {
        if (state && (AccessToken.getCurrentAccessToken() == null || AccessToken.getCurrentAccessToken().isExpired())) {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_friends"));
        } else {
            LoginManager.getInstance().logOut();
            this.switchFacebookState(false, null);
        }
    }

    /**
     * Sends the auto-follow flag together with the SDK token, or null when unlinking. On success
     * only the auto-follow flag and the Facebook id are copied back; the switch itself is not
     * redrawn here.
     */
    private void switchFacebookState(boolean state, String token) {
        if (this.profileService == null) {
            this.profileService = DependencyInjectorHelper.inject(IProfileService.class);
        }

        UserData userData = new UserData();
        userData.setToken(this.connectedUser.getToken());
        userData.setAutoFollowFacebook(state);
        userData.setFacebookToken(token);

        this.profileService.editProfile(userData, new AbstractPWTaskResultListener<UserResult>() {
            @Override
            public void onResult(TaskResponse<UserResult> response) {
                super.onResult(response);
                if (response.getException() == null) {
                    if (response.getResult().getCode() == ResultCode.OK) {
                        User updatedUser = response.getResult().getUser();
                        SettingsFragment.this.connectedUser.setAutoFollowFacebook(updatedUser.getAutoFollowFacebook());
                        SettingsFragment.this.connectedUser.setFacebookId(updatedUser.getFacebookId());

                        SettingsFragment.this.displaySuccessMessage(R.string.edit_profile_done, true);
                    } else {
                        SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                    }
                } else {
                    SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                }
            }
        });
    }

    /**
     * Switching on with an already open session saves at once. Otherwise any stale token is
     * cleared and a new session is opened first, and the save happens only if the opening
     * succeeds. Switching off clears the session's tokens and then saves the account as not
     * linked.
     */
    protected void handleTwitterSwitch(final boolean twState) {
        if (twState) {
            if (this.twSession.getState() == DGSessionState.OPEN) {
                this.switchTwitterState(true);
            } else {
                this.twSession.closeAndClearTokenInformation();
                this.openTwitterSession(true);
            }
        } else {
            this.twSession.closeAndClearTokenInformation();
            this.switchTwitterState(false);
        }
    }

    /**
     * The fragment manager is handed to openSession for any interface it shows. A failure shows a
     * network error and clears the half-open session, and nothing is sent to the server.
     */
    private void openTwitterSession(final boolean twState) {
        this.twSession.openSession(new ITaskResultListener<ISession>() {
            @Override
            public void onResult(TaskResponse<ISession> response) {
                if (response.getException() == null) {
                    SettingsFragment.this.switchTwitterState(twState);
                } else {
                    SettingsFragment.this.displayErrorMessage(R.string.loading_network_error, true);
                    SettingsFragment.this.twSession.closeAndClearTokenInformation();
                }
            }
        }, this.getFragmentManager());
    }

    /**
     * When linking, the user id, token and secret are taken from the session's access token; when
     * unlinking, all three are sent as null. Unlike the other handlers, a success replaces
     * connectedUser and the user manager's connected user with the server's whole user.
     */
    private void switchTwitterState(boolean state) {
        if (this.profileService == null) {
            this.profileService = DependencyInjectorHelper.inject(IProfileService.class);
        }

        UserData userData = new UserData();
        userData.setToken(this.connectedUser.getToken());
        userData.setAutoFollowTwitter(state);
        if (state && this.twSession != null) {
            userData.setTwitterId(this.twSession.getAccessToken().getUserId());
            userData.setTwitterToken(this.twSession.getAccessToken().getToken());
            userData.setTwitterSecret(this.twSession.getAccessToken().getTokenSecret());
        } else {
            userData.setTwitterId(null);
            userData.setTwitterToken(null);
            userData.setTwitterSecret(null);
        }

        this.profileService.editProfile(userData, new AbstractPWTaskResultListener<UserResult>() {
            @Override
            public void onResult(TaskResponse<UserResult> response) {
                super.onResult(response);
                if (response.getException() == null) {
                    if (response.getResult().getCode() == ResultCode.OK) {
                        SettingsFragment.this.userManager.setConnectedUser(response.getResult().getUser());
                        SettingsFragment.this.connectedUser = response.getResult().getUser();
                        SettingsFragment.this.displaySuccessMessage(R.string.edit_profile_done, true);
                    } else {
                        SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                    }
                } else {
                    SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                }
            }
        });
    }

    /**
     * The clicked box takes the opposite of its current selection and the other box keeps its own.
     * For example, mobile selected and email not (PUSH), then a click on email gives both
     * selected, so MAIL_PUSH is sent.
     */
    protected void handleLikeCheckbox(int tag) {
        if (this.profileService == null) {
            this.profileService = DependencyInjectorHelper.inject(IProfileService.class);
        }

        boolean mobileState = false;
        boolean emailState = false;

        // A tag other than the two like tags leaves both states false, so NONE would be sent.
        if (tag == LIKE_MOBILE_TAG) {
            mobileState = !this.likeMobileCheckbox.isSelected();
            emailState = this.likeEmailCheckbox.isSelected();
        } else if (tag == LIKE_EMAIL_TAG) {
            mobileState = this.likeMobileCheckbox.isSelected();
            emailState = !this.likeEmailCheckbox.isSelected();
        }

        // NONE is sent when both end up cleared.
        int notificationsLike = NotificationSettingsType.NONE;
        if (mobileState && !emailState) {
            notificationsLike = NotificationSettingsType.PUSH;
        } else if (!mobileState && emailState) {
            notificationsLike = NotificationSettingsType.MAIL;
        } else if (mobileState && emailState) {
            notificationsLike = NotificationSettingsType.MAIL_PUSH;
        }

        UserData userData = new UserData();
        userData.setToken(this.connectedUser.getToken());
        userData.setNotificationsLike(notificationsLike);

        // The boxes are redrawn from the server's stored value, not from the computed one, so they
        // always follow what was saved. On failure they are left alone, since nothing changed them
        // before the request.
        this.profileService.editProfile(userData, new AbstractPWTaskResultListener<UserResult>() {
            @Override
            public void onResult(TaskResponse<UserResult> response) {
                super.onResult(response);
                if (response.getException() == null) {
                    if (response.getResult().getCode() == ResultCode.OK) {
                        User updatedUser = response.getResult().getUser();

                        SettingsFragment.this.connectedUser.setNotificationsLike(updatedUser.getNotificationsLike());

                        switch (SettingsFragment.this.connectedUser.getNotificationsLike()) {
                            case NotificationSettingsType.PUSH:
                                SettingsFragment.this.likeMobileCheckbox.setSelected(true);
                                SettingsFragment.this.likeEmailCheckbox.setSelected(false);
                                break;
                            case NotificationSettingsType.MAIL:
                                SettingsFragment.this.likeMobileCheckbox.setSelected(false);
                                SettingsFragment.this.likeEmailCheckbox.setSelected(true);
                                break;
                            case NotificationSettingsType.MAIL_PUSH:
                                SettingsFragment.this.likeMobileCheckbox.setSelected(true);
                                SettingsFragment.this.likeEmailCheckbox.setSelected(true);
                                break;
                            default:
                                SettingsFragment.this.likeMobileCheckbox.setSelected(false);
                                SettingsFragment.this.likeEmailCheckbox.setSelected(false);
                                break;
                        }

                        SettingsFragment.this.displaySuccessMessage(R.string.edit_profile_done, true);
                    } else {
                        SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                    }
                } else {
                    SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                }
            }
        });
    }

    /**
     * Same scheme as likes for comments. For example, with both boxes selected (MAIL_PUSH), a
     * click on mobile gives mobile off and email on, so MAIL is sent.
     */
    protected void handleCommentsCheckbox(int tag) {
        if (this.profileService == null) {
            this.profileService = DependencyInjectorHelper.inject(IProfileService.class);
        }

        boolean mobileState = false;
        boolean emailState = false;

        if (tag == COMMENTS_MOBILE_TAG) {
            mobileState = !this.commentsMobileCheckbox.isSelected();
            emailState = this.commentsEmailCheckbox.isSelected();
        } else if (tag == COMMENTS_EMAIL_TAG) {
            mobileState = this.commentsMobileCheckbox.isSelected();
            emailState = !this.commentsEmailCheckbox.isSelected();
        }

        int notificationsComment = NotificationSettingsType.NONE;
        if (mobileState && !emailState) {
            notificationsComment = NotificationSettingsType.PUSH;
        } else if (!mobileState && emailState) {
            notificationsComment = NotificationSettingsType.MAIL;
        } else if (mobileState && emailState) {
            notificationsComment = NotificationSettingsType.MAIL_PUSH;
        }

        UserData userData = new UserData();
        userData.setToken(this.connectedUser.getToken());
        userData.setNotificationsComment(notificationsComment);

        this.profileService.editProfile(userData, new AbstractPWTaskResultListener<UserResult>() {
            @Override
            public void onResult(TaskResponse<UserResult> response) {
                super.onResult(response);
                if (response.getException() == null) {
                    if (response.getResult().getCode() == ResultCode.OK) {
                        User updatedUser = response.getResult().getUser();

                        SettingsFragment.this.connectedUser.setNotificationsComment(updatedUser.getNotificationsComment());

                        switch (SettingsFragment.this.connectedUser.getNotificationsComment()) {
                            case NotificationSettingsType.PUSH:
                                SettingsFragment.this.commentsMobileCheckbox.setSelected(true);
                                SettingsFragment.this.commentsEmailCheckbox.setSelected(false);
                                break;
                            case NotificationSettingsType.MAIL:
                                SettingsFragment.this.commentsMobileCheckbox.setSelected(false);
                                SettingsFragment.this.commentsEmailCheckbox.setSelected(true);
                                break;
                            case NotificationSettingsType.MAIL_PUSH:
                                SettingsFragment.this.commentsMobileCheckbox.setSelected(true);
                                SettingsFragment.this.commentsEmailCheckbox.setSelected(true);
                                break;
                            default:
                                SettingsFragment.this.commentsMobileCheckbox.setSelected(false);
                                SettingsFragment.this.commentsEmailCheckbox.setSelected(false);
                                break;
                        }

                        SettingsFragment.this.displaySuccessMessage(R.string.edit_profile_done, true);
                    } else {
                        SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                    }
                } else {
                    SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                }
            }
        });
    }

    /**
     * Same scheme again. For example, with neither box selected (NONE), a click on email gives
     * mobile off and email on, so MAIL is sent.
     */
    protected void handleNewFollowersCheckbox(boolean state, int tag) {
        if (this.profileService == null) {
            this.profileService = DependencyInjectorHelper.inject(IProfileService.class);
        }

        boolean mobileState = false;
        boolean emailState = false;

        if (tag == NEW_FOLLOWERS_MOBILE_TAG) {
            mobileState = !this.newFollowersMobileCheckbox.isSelected();
            emailState = this.newFollowersEmailCheckbox.isSelected();
        } else if (tag == NEW_FOLLOWERS_EMAIL_TAG) {
            mobileState = this.newFollowersMobileCheckbox.isSelected();
            emailState = !this.newFollowersEmailCheckbox.isSelected();
        }

        int notificationsNewFollower = NotificationSettingsType.NONE;
        if (mobileState && !emailState) {
            notificationsNewFollower = NotificationSettingsType.PUSH;
        } else if (!mobileState && emailState) {
            notificationsNewFollower = NotificationSettingsType.MAIL;
        } else if (mobileState && emailState) {
            notificationsNewFollower = NotificationSettingsType.MAIL_PUSH;
        }

        UserData userData = new UserData();
        userData.setToken(this.connectedUser.getToken());
        userData.setNotificationsNewFollower(notificationsNewFollower);

        this.profileService.editProfile(userData, new AbstractPWTaskResultListener<UserResult>() {
            @Override
            public void onResult(TaskResponse<UserResult> response) {
                super.onResult(response);
                if (response.getException() == null) {
                    if (response.getResult().getCode() == ResultCode.OK) {
                        User updatedUser = response.getResult().getUser();

                        SettingsFragment.this.connectedUser.setNotificationsNewFollower(
                                updatedUser.getNotificationsNewFollower());

                        switch (SettingsFragment.this.connectedUser.getNotificationsNewFollower()) {
                            case NotificationSettingsType.PUSH:
                                SettingsFragment.this.newFollowersMobileCheckbox.setSelected(true);
                                SettingsFragment.this.newFollowersEmailCheckbox.setSelected(false);
                                break;
                            case NotificationSettingsType.MAIL:
                                SettingsFragment.this.newFollowersMobileCheckbox.setSelected(false);
                                SettingsFragment.this.newFollowersEmailCheckbox.setSelected(true);
                                break;
                            case NotificationSettingsType.MAIL_PUSH:
                                SettingsFragment.this.newFollowersMobileCheckbox.setSelected(true);
                                SettingsFragment.this.newFollowersEmailCheckbox.setSelected(true);
                                break;
                            default:
                                SettingsFragment.this.newFollowersMobileCheckbox.setSelected(false);
                                SettingsFragment.this.newFollowersEmailCheckbox.setSelected(false);
                                break;
                        }

                        SettingsFragment.this.displaySuccessMessage(R.string.edit_profile_done, true);
                    } else {
                        SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                    }
                } else {
                    SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                }
            }
        });
    }

    /**
     * The newsletter has only two states: MAIL_PUSH when on, NONE when off.
     */
    protected void handleNewsletterSwitch(boolean state) {
        if (this.profileService == null) {
            this.profileService = DependencyInjectorHelper.inject(IProfileService.class);
        }

        // An unchecked switch sends NONE.
        int notificationsState = NotificationSettingsType.NONE;
        if (state) {
            notificationsState = NotificationSettingsType.MAIL_PUSH;
        }

        UserData userData = new UserData();
        userData.setToken(this.connectedUser.getToken());
        userData.setNotificationsNewsletter(notificationsState);

        this.profileService.editProfile(userData, new AbstractPWTaskResultListener<UserResult>() {
            @Override
            public void onResult(TaskResponse<UserResult> response) {
                super.onResult(response);
                if (response.getException() == null) {
                    if (response.getResult().getCode() == ResultCode.OK) {
                        User updatedUser = response.getResult().getUser();

                        SettingsFragment.this.connectedUser.setNotificationsNewsletter(
                                updatedUser.getNotificationsNewsletter());

                        if (SettingsFragment.this.connectedUser.getNotificationsNewsletter() == NotificationSettingsType.MAIL_PUSH) {
                            SettingsFragment.this.newsletterSwitch.setChecked(true);
                        } else {
                            SettingsFragment.this.newsletterSwitch.setChecked(false);
                        }

                        SettingsFragment.this.displaySuccessMessage(R.string.edit_profile_done, true);
                    } else {
                        // After an error code or exception, the switch is set back from the last
                        // value stored on connectedUser.
                        SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                        SettingsFragment.this.newsletterSwitch.setChecked(SettingsFragment.this.connectedUser.getNotificationsNewsletter() == NotificationSettingsType.MAIL_PUSH);
                    }
                } else {
                    SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                    SettingsFragment.this.newsletterSwitch.setChecked(SettingsFragment.this.connectedUser.getNotificationsNewsletter() == NotificationSettingsType.MAIL_PUSH);
                }
            }
        });
    }

    /**
     * The market scheme opens the store app on this package's listing. When no activity handles
     * it, ActivityNotFoundException is caught and the web listing is opened instead, and that
     * second call is not guarded.
     */
    protected void handleRateAppClick() {
        try {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getActivity().getPackageName())));
        } catch (ActivityNotFoundException e) {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getActivity().getPackageName())));
        }
    }

    /**
     * The about, policy, terms and contact screens are all pushed on the same navigation
     * controller with the same options.
     */
    protected void handleAboutUsClick() {
        this.getNavigationFragmentController().pushFragment(AboutUsFragment.newInstance(), new FragmentControllerOptions(true));
    }

    protected void handleCguClick() {
        this.getNavigationFragmentController().pushFragment(PolicyFragment.newInstance(), new FragmentControllerOptions(true));
    }

    protected void handleUsageConditionsClick() {
        this.getNavigationFragmentController().pushFragment(TermsFragment.newInstance(), new FragmentControllerOptions(true));
    }

    protected void handleContactUsClick() {
        this.getNavigationFragmentController().pushFragment(ContactUsFragment.newInstance(), new FragmentControllerOptions(true));
    }

    /**
     * When a user is present, a disconnection event carrying the user id is tracked first; for
     * example, id 42 becomes {"userId":"42"}, a quoted string because %d sits inside quotes. The
     * server logout then runs asynchronously, and on an OK code the user manager disconnects the
     * user and connectedUser is cleared; anything else is only logged.
     */
    protected void handleDisconnectClick() {
        if (this.connectedUser != null) {
            S4MDataObject dataObject = new S4MDataObject();
            dataObject.setJsonData(String.format("{\"userId\":\"%d\"}", this.connectedUser.getId()));
            ((PWActivity) this.getActivity()).getS4MTracker().trackDisconnection(dataObject);

            if (this.userService == null) {
                this.userService = DependencyInjectorHelper.inject(IUserService.class);
            }

            this.userService.logout(new TokenData(this.connectedUser.getToken()), new AbstractPWTaskResultListener<CommonResult>() {
                @Override
                public void onResult(TaskResponse<CommonResult> response) {
                    super.onResult(response);

                    if (response.getException() == null && response.getResult().getCode() == ResultCode.OK) {
                        SettingsFragment.this.userManager.disconnectUser();
                        SettingsFragment.this.connectedUser = null;
                    } else {
                        LogManager.e("Can't logout user on pictawine server, abort");
                    }
                }
            });
        }
        // Runs as soon as the logout request is sent, whether or not the server has answered, and
        // also when connectedUser was already null.
        this.userManager.disconnectUser();
    }

    // Callbacks

    @Override
    public void onTextReceived(String text, int tag) {
        if (this.profileService == null) {
            this.profileService = DependencyInjectorHelper.inject(IProfileService.class);
        }

        switch (tag) {
            case LASTNAME_TAG:
                // The comparison is exact and case-sensitive, so changing "Smith" to "smith" sends
                // a request.
                if (this.connectedUser.getLastname() == null || !this.connectedUser.getLastname().equals(text)) {
                    UserData userData = new UserData();
                    userData.setToken(this.connectedUser.getToken());
                    userData.setLastname(text);

                    this.profileService.editProfile(userData, new AbstractPWTaskResultListener<UserResult>() {
                        @Override
                        public void onResult(TaskResponse<UserResult> response) {
                            super.onResult(response);
                            if (response.getException() == null) {
                                if (response.getResult().getCode() == ResultCode.OK) {
                                    User updatedUser = response.getResult().getUser();
                                    SettingsFragment.this.connectedUser.setLastname(updatedUser.getLastname());
                                    SettingsFragment.this.lastnameInput.setText(updatedUser.getLastname());

                                    SettingsFragment.this.displaySuccessMessage(R.string.edit_profile_done, true);
                                } else {
                                    SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                                }
                            } else {
                                SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                            }
                        }
                    });
                }
                break;
            case FIRSTNAME_TAG:
                if (this.connectedUser.getFirstname() == null || !this.connectedUser.getFirstname().equals(text)) {
                    UserData userData = new UserData();
                    userData.setToken(this.connectedUser.getToken());
                    userData.setFirstname(text);

                    this.profileService.editProfile(userData, new AbstractPWTaskResultListener<UserResult>() {
                        @Override
                        public void onResult(TaskResponse<UserResult> response) {
                            super.onResult(response);
                            if (response.getException() == null) {
                                if (response.getResult().getCode() == ResultCode.OK) {
                                    User updatedUser = response.getResult().getUser();
                                    SettingsFragment.this.connectedUser.setFirstname(updatedUser.getFirstname());
                                    SettingsFragment.this.firstnameInput.setText(updatedUser.getFirstname());

                                    SettingsFragment.this.displaySuccessMessage(R.string.edit_profile_done, true);
                                } else {
                                    SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                                }
                            } else {
                                SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                            }
                        }
                    });
                }
                break;
            case USERNAME_TAG:
                if (this.connectedUser.getUsername() == null || !this.connectedUser.getUsername().equals(text)) {
                    UserData userData = new UserData();
                    userData.setToken(this.connectedUser.getToken());
                    userData.setUsername(text);

                    this.profileService.editProfile(userData, new AbstractPWTaskResultListener<UserResult>() {
                        @Override
                        public void onResult(TaskResponse<UserResult> response) {
                            super.onResult(response);
                            if (response.getException() == null) {
                                if (response.getResult().getCode() == ResultCode.OK) {
                                    User updatedUser = response.getResult().getUser();
                                    SettingsFragment.this.connectedUser.setUsername(updatedUser.getUsername());
                                    SettingsFragment.this.usernameInput.setText(updatedUser.getUsername());

                                    SettingsFragment.this.displaySuccessMessage(R.string.edit_profile_done, true);
                                } else if (response.getResult().getCode() == ResultCode.USERNAME_NOT_AVAILABLE) {
                                    SettingsFragment.this.displayErrorMessage(R.string.USERNAME_NOT_AVAILABLE, true);
                                } else {
                                    SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                                }
                            } else {
                                SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onSelectionReceived(Object choice, int tag) {
        if (this.profileService == null) {
            this.profileService = DependencyInjectorHelper.inject(IProfileService.class);
        }

        switch (tag) {
            case EXPERTISE_TAG:
                List<Expertise> newExpertises = new ArrayList<>();
                // The choice must be an Expertise, since the cast would fail for any other type.
                newExpertises.add((Expertise)choice);

                UserData userData = new UserData();
                userData.setToken(this.connectedUser.getToken());
                userData.setExpertises(newExpertises);

                this.profileService.editProfile(userData, new AbstractPWTaskResultListener<UserResult>() {
                    @Override
                    public void onResult(TaskResponse<UserResult> response) {
                        super.onResult(response);
                        if (response.getException() == null) {
                            if (response.getResult().getCode() == ResultCode.OK) {
                                User updatedUser = response.getResult().getUser();

                                SettingsFragment.this.connectedUser.setExpertises(updatedUser.getExpertises());

                                if (!SettingsFragment.this.connectedUser.getExpertises().isEmpty()) {
                                    SettingsFragment.this.expertiseInput.setText(SettingsFragment.this.connectedUser.getExpertise(0).getName());
                                }

                                SettingsFragment.this.displaySuccessMessage(R.string.edit_profile_done, true);
                            } else {
                                SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                            }
                        } else {
                            SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                        }
                    }
                });

                break;
        }
    }

    // Override

    @Override
    public NavigationBarItem getNavigationBarItem(Context context) {
        // The navigation bar shows only the account title; no buttons are added.
        NavigationBarItem item = new NavigationBarItem();
        item.setTitle(R.string.account);
        return item;
    }

    @Override
    public String getTrackedViewName() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_settings;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((PWActivity)this.getActivity()).addActivityResultListener(this);
        this.callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(this.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                SettingsFragment.this.switchFacebookState(true, loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                // The switch's listener logs out and saves the account as not linked.
                SettingsFragment.this.fbSwitch.setChecked(false);
            }

            @Override
            public void onError(FacebookException e) {
                // Unchecking fires the switch's listener as well, which logs out and saves the
                // account as not linked before the error message appears.
                SettingsFragment.this.fbSwitch.setChecked(false);
                SettingsFragment.this.displayErrorMessage(R.string.message_error_fb, true);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The host activity must still be a PWActivity here, since getActivity() is cast before
        // removing the listener added in onResume.
        super.onDestroy();

        ((PWActivity)this.getActivity()).removeActivityResultListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (this.newPhotoUri != null) {
            outState.putString(URI_BUNDLE_KEY, this.newPhotoUri.toString());
        }

        outState.putInt(RESTORE_SCROLL_BUNDLE_KEY, this.scrollView.getScrollY());
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);

        String uri = bundle.getString(URI_BUNDLE_KEY);
        if (uri != null) {
            this.newPhotoUri = Uri.parse(uri);
        }

        this.restoredScroll = bundle.getInt(RESTORE_SCROLL_BUNDLE_KEY);
    }

    @Override
    public void onStop() {
        if (this.profileService != null) {
            this.profileService.cancel();
        }
        if (this.userService != null) {
            this.userService.cancel();
        }
        super.onStop();
    }

    @Override
    public void onDateSet(int elementTag, Date date) {
        if (elementTag == BIRTHDATE_TAG && date != null) {
            if (this.profileService == null) {
                this.profileService = DependencyInjectorHelper.inject(IProfileService.class);
            }

            UserData userData = new UserData();
            userData.setToken(this.connectedUser.getToken());
            userData.setBirthdate(date);

            this.profileService.editProfile(userData, new AbstractPWTaskResultListener<UserResult>() {
                @Override
                public void onResult(TaskResponse<UserResult> response) {
                    super.onResult(response);
                    if (response.getException() == null) {
                        if (response.getResult().getCode() == ResultCode.OK) {
                            User updatedUser = response.getResult().getUser();
                            SettingsFragment.this.connectedUser.setBirthdate(updatedUser.getBirthdate());
                            if (updatedUser.getBirthdate() != null) {
                                SettingsFragment.this.birthDateInput.setText(DateUtils.format(updatedUser.getBirthdate(), BIRTHDATE_FORMAT));
                            }
                            SettingsFragment.this.displaySuccessMessage(R.string.edit_profile_done, true);
                        } else {
                            SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                        }
                    } else {
                        SettingsFragment.this.displayErrorMessage(R.string.message_network_error, true);
                    }
                }
            });
        }
    }
}

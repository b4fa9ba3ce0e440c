/*
 * Collects and submits profile fields for a User handed in through newInstance, and that user must
 * be set before the view is built because initValues reads it. The form is pre-filled from the
 * user and lets the person edit e-mail, user name, birth date, picture and two opt-in boxes. The
 * picture comes back through a chooser that handlePictureClick starts and onActivityResult reads
 * into the bitmap field, and the date dialog reports through onDateSet, which writes into user. On
 * submit, an open Twitter session routes the UserData to twitterConnect and any other state routes
 * it to editProfile. Both replies end in handleWsResponse, while the services and the camera URI
 * stay in fields so onStop can cancel tasks and a recreated fragment still finds the photo entry.
 */
package com.norbetec.pictawine.application.connection;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.environments.EnvironmentManager;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.classes.utils.DateUtils;
import com.zaltarix.libraries.foundation.classes.utils.StringUtils;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.foundation.classes.utils.StreamUtils;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfo;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.social.interfaces.sessions.DGSessionState;
import com.zaltarix.libraries.social.twitter.classes.sessions.usercontexts.TWUserContextSession;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.classes.utils.ImageUtils;
import com.zaltarix.libraries.ui.classes.utils.ImageViewUtils;
import com.zaltarix.libraries.ui.component.classes.DGTextView;
import com.zaltarix.libraries.ui.webcomponent.classes.WebImageView;
import com.dorvarix.model.S4MSubscriptionDataObject;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.activities.PWActivity;
import com.norbetec.pictawine.application.expertises.SelectExpertiseFragment;
import com.norbetec.pictawine.application.messagebox.AbstractMessageBoxFragment;
import com.norbetec.pictawine.application.profile.DatePickerDialogFragment;
import com.norbetec.pictawine.application.profile.DatePickerDialogFragmentListener;
import com.norbetec.pictawine.application.terms.PolicyFragment;
import com.norbetec.pictawine.application.terms.TermsFragment;
import com.norbetec.pictawine.domains.classes.data.UserData;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.UserResult;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.interfaces.profiles.IProfileService;
import com.norbetec.pictawine.domains.interfaces.users.IUserService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class SocialSubscribeFragment extends AbstractMessageBoxFragment implements DatePickerDialogFragmentListener {

    public static final String DIALOG_TAG = "DIALOG";
    private static final String BIRTHDATE_FORMAT = "dd MMMM yyyy";
    /**
     * Request code matched in onActivityResult to recognise the picture chooser's reply.
     */
    private static final int SELECT_PICTURE = 1;
    private static final String URI_BUNDLE_KEY = "URI";
    private static final String USER_BUNDLE_KEY = "USER";
    /**
     * Tag handed to the date picker and switched on in onDateSet; other tags are ignored there.
     */
    private static final int BIRTHDATE_TAG = 2;

    private EditText emailEditText;
    /**
     * MediaStore entry created for the camera to write into. It survives recreation through
     * onSaveInstanceState and onReceiveBundle, and is deleted or cleared once the chooser result
     * is handled.
     */
    private Uri newPhotoUri;
    /**
     * Last decoded picture from the chooser; preferred over the image view's bitmap at submit, and
     * not saved across recreation.
     */
    private Bitmap bitmap;
    private View loader;
    private IProfileService profileService;
    private WebImageView pictureImageView;
    private EditText userNameEditText;
    private DGTextView birthDateInput;
    /**
     * Shared session whose state picks the submit route in handleSubmitClick.
     */
    private TWUserContextSession twSession;
    private CheckBox geolocCheckBox;
    private CheckBox partnersCheckBox;
    /**
     * Source of the pre-filled values and holder of the chosen birth date. It is set by
     * newInstance or restored from the bundle, and must be non-null before onCreateView.
     */
    private User user;

    /**
     * Both services are injected lazily on first use and then kept, so cancelCurrentServicesTask
     * can reach a running request.
     */
    private IUserService userService;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_social_subscribe;
    }

    @Override
    public String getTrackedViewName() {
        return "Subscribe";
    }

    @Override
    public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem navigationBarItem = new NavigationBarItem();
        navigationBarItem.setTitle(R.string.subscribe);
        return navigationBarItem;
    }

    public static SocialSubscribeFragment newInstance(User user) {
        // The fragment comes from the injector, not a constructor; the user set right after is
        // what initValues relies on.
        SocialSubscribeFragment ssf = DependencyInjectorHelper.inject(SocialSubscribeFragment.class);
        ssf.setUser(user);

        return ssf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);

        this.twSession = TWUserContextSession.getSharedInstance();

        this.userNameEditText = searchView(R.id.fragment_subscribe_username, v, EditText.class);
        this.emailEditText = searchView(R.id.fragment_subscribe_mail, v, EditText.class);

        birthDateInput = searchView(R.id.fragment_subscribe_birthdate, v, DGTextView.class);
        birthDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBirthDateClick();
            }
        });
        this.geolocCheckBox = searchView(R.id.fragment_subscribe_geoloc, v, CheckBox.class);
        this.partnersCheckBox = searchView(R.id.fragment_subscribe_partners, v, CheckBox.class);
        this.pictureImageView = searchView(R.id.fragment_subscribe_picture_layout_picture, v, WebImageView.class);
        this.loader = searchView(R.id.fragment_subscribe_login_loader, v);

        // Swallow clicks while the loader is shown
        loader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        searchView(R.id.fragment_subscribe_validate_button, v, View.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSubmitClick();
            }
        });
        searchView(R.id.fragment_subscribe_picture_layout, v, View.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePictureClick();
            }
        });

        searchView(R.id.fragment_subscribe_terms_bottom_terms, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigationFragmentController().pushFragment(new TermsFragment(), new FragmentControllerOptions(true));
            }
        });

        searchView(R.id.fragment_subscribe_terms_bottom_policy, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigationFragmentController().pushFragment(new PolicyFragment(), new FragmentControllerOptions(true));
            }
        });

        // Runs after every view lookup above because it writes into those views.
        this.initValues();

        return v;
    }

    private void initValues() {
        emailEditText.setText(user.getEmail());
        userNameEditText.setText(user.getUsername());
        // A remote picture, when present, is loaded into the image view with a cache duration set
        // on the request. That loaded bitmap is what submit sends when no new picture was picked.
        if (user.getPicture() != null) {
            HttpRequest httpRequest = new HttpRequest(user.getPicture());
            HttpCacheInfo httpCacheInfo = new HttpCacheInfo();
            httpCacheInfo.setCacheDuration(604800);
            httpRequest.setCacheInfo(httpCacheInfo);
            pictureImageView.loadImage(httpRequest);
        }
        if (user.getBirthdate() != null) {
            birthDateInput.setText(DateUtils.format(user.getBirthdate(), BIRTHDATE_FORMAT));
        }
    }

    private void handleBirthDateClick() {
        // maxDate is read before the calendar is reset, so the picker spans from the first of
        // January 1900 up to exactly 18 years before now. set() changes only year, month and day,
        // so minDate keeps the current time of day.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR,-18); // -18 year
        long maxDate = calendar.getTimeInMillis();
        calendar.set(1900, Calendar.JANUARY, 1);
        long minDate = calendar.getTimeInMillis();

        DatePickerDialogFragment datePickerDialogFragment = DatePickerDialogFragment.newInstance(this, BIRTHDATE_TAG, minDate, maxDate);
        // Pre-selects the stored birth date when there is one.
        if (this.user.getBirthdate() != null) {
            datePickerDialogFragment.setDate(this.user.getBirthdate());
        }

        datePickerDialogFragment.show(getActivity().getSupportFragmentManager(), DIALOG_TAG);
    }

    protected void handleSubmitClick() {
        // Shown before validation; the final else hides it when the checks fail, and each listener
        // hides it when a reply arrives.
        this.loader.setVisibility(View.VISIBLE);
        String email = this.emailEditText.getText().toString();
        String userName = this.userNameEditText.getText().toString();
        boolean loc = this.geolocCheckBox.isChecked();

        if (this.checkValidity(email, userName)) {
            UserData userData = new UserData();
            // The id is copied only when the user already has one.
            if (user.getId() != null) {
                userData.setUserId(user.getId());
            }
            userData.setUsername(userName);
            userData.setEmail(email);
            // The birth date picked here is sent too, as the e-mail sign-up does.
            userData.setBirthdate(user.getBirthdate());
            userData.setAllowLocation(loc);

            if (this.partnersCheckBox.isChecked()) {
                userData.setNotificationsNewsletter(5);
            } else {
                userData.setNotificationsNewsletter(1);
            }

            // Picks the picture to upload: a bitmap just chosen in onActivityResult wins,
            // otherwise whatever the image view holds, such as the remote picture from initValues.
            // With neither, no picture is sent.
            Bitmap bitmapRef = null;
            if (bitmap != null) {
                bitmapRef = bitmap;
            } else if (this.pictureImageView.getImageBitmap() != null){
                bitmapRef = this.pictureImageView.getImageBitmap();
            }

            if (bitmapRef != null) {
                // The bitmap is compressed to JPEG at quality 100 in memory and handed over as a
                // stream; a failure is only logged, and the request goes out without a picture.
                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmapRef.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    ByteArrayInputStream bais = new ByteArrayInputStream(stream.toByteArray());
                    userData.setPicture(bais);
                } catch (Exception e) {
                    LogManager.e(e);
                }
            }

            // An open session sends the Twitter id plus the session's token and secret through
            // twitterConnect. Any other state falls back to editProfile, authenticated by the
            // user's own token.
            if (this.twSession.getState() == DGSessionState.OPEN) {
                if (this.userService == null) {
                    this.userService = DependencyInjectorHelper.inject(IUserService.class);
                }
                userData.setTwitterId(user.getTwitterId());
                userData.setTwitterToken(this.twSession.getAccessToken().getToken());
                userData.setTwitterSecret(this.twSession.getAccessToken().getTokenSecret());
                this.userService.twitterConnect(userData, new ITaskResultListener<UserResult>() {
                    @Override
                    public void onResult(TaskResponse<UserResult> response) {
                        // Hides the loader first; a thrown exception becomes a network error, and
                        // any returned result goes through handleWsResponse.
                        loader.setVisibility(View.GONE);
                        if (response.getException() == null) {
                            handleWsResponse(response.getResult());
                        } else {
                            displayErrorMessage(R.string.network_error_try_again, true);
                        }
                    }
                });
            } else {
                if (this.profileService == null) {
                    this.profileService = DependencyInjectorHelper.inject(IProfileService.class);
                }
                userData.setToken(user.getToken());
                this.profileService.editProfile(userData, new ITaskResultListener<UserResult>() {
                    @Override
                    public void onResult(TaskResponse<UserResult> response) {
                        loader.setVisibility(View.GONE);
                        if (response.getException() == null) {
                            handleWsResponse(response.getResult());
                        } else {
                            displayErrorMessage(R.string.network_error_try_again, true);
                        }
                    }
                });
            }
        } else {
            this.loader.setVisibility(View.GONE);
        }
    }

    protected void handleWsResponse(UserResult userResult) {
        // Zero means nothing to show, and each error case stores a string resource. A code not
        // listed in the switch leaves it at zero, so no message appears and the form stays as it
        // is.
        int resultCode = 0;

        switch (userResult.getCode()) {
            case ResultCode.OK:
                // commit() writes synchronously before navigation
                // continues.
                SharedPreferences sharedPrefs = getActivity().getSharedPreferences("MY_SHARED_PREFS", Context.MODE_PRIVATE);
                SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
                sharedPrefsEditor.putBoolean("MY_SHARED_PREFS_FIRST_LAUNCH", true);
                sharedPrefsEditor.commit();
                S4MSubscriptionDataObject dataObject = new S4MSubscriptionDataObject();

                // The tracking label is read from an environment variable, and the next line casts
                // the host activity to PWActivity, so this fragment must be shown inside that
                // activity.
                dataObject.setLabel(EnvironmentManager.getSharedInstance().<String>getVariable("s4m_tracking_twitter_subscription_label"));
                ((PWActivity) this.getActivity()).getS4MTracker().trackSubscription(dataObject);
                // Moves on to expertise selection with the user returned by the service, not the
                // one held in this fragment.
                this.getNavigationFragmentController().pushFragment(SelectExpertiseFragment.newInstance(userResult.getUser()), new FragmentControllerOptions(true));
                break;
            case ResultCode.UNKNOWN_ERROR:
                resultCode = R.string.UNKNOWN_ERROR;
                break;
            case ResultCode.MALFORMATED_EMAIL:
                resultCode = R.string.MALFORMATED_EMAIL;
                break;
            case ResultCode.USERNAME_NOT_AVAILABLE:
                resultCode = R.string.USERNAME_NOT_AVAILABLE;
                break;
            case ResultCode.EMAIL_NOT_AVAILABLE:
                resultCode = R.string.EMAIL_NOT_AVAILABLE;
                break;
        }

        if (resultCode != 0) {
            this.displayErrorMessage(resultCode, true);
        }
    }

    private boolean checkValidity(String email,String userName) {
        int resultCode = 0;

        // Both hints are reset to gray, then each failing field turns red. The message shown is
        // the last failure found: with a bad e-mail and an empty user name, resultCode becomes
        // MALFORMATED_EMAIL and then fill_username, so only the user-name message appears while
        // both hints are red.
        this.emailEditText.setHintTextColor(this.getResources().getColor(R.color.pw_light_gray_text_color));
        this.userNameEditText.setHintTextColor(this.getResources().getColor(R.color.pw_light_gray_text_color));
        if (!StringUtils.isEmail(email)) {
            resultCode = R.string.MALFORMATED_EMAIL;
            this.emailEditText.setHintTextColor(this.getResources().getColor(R.color.pw_error));
        }

        if (userName == null || userName.isEmpty()) {
            resultCode = R.string.fill_username;
            this.userNameEditText.setHintTextColor(this.getResources().getColor(R.color.pw_error));
        }

        if (resultCode != 0) {
            this.displayErrorMessage(resultCode, true);
            return false;
        }

        return true;
    }

    protected void handlePictureClick() {


        // A gallery GET_CONTENT intent and a camera capture intent are offered together in one
        // chooser.
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);

        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        // A new MediaStore entry with a random title is inserted on every click and passed as
        // EXTRA_OUTPUT, so a camera app writes the photo there. onActivityResult removes the entry
        // when it goes unused.
        values.put(MediaStore.Images.Media.TITLE, UUID.randomUUID().toString() + ".jpg");
        newPhotoUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, newPhotoUri);

        // Chooser of filesystem options.
        final Intent chooserIntent = Intent.createChooser(photoPickerIntent, this.getString(R.string.title_picture_picker));

        // Add the camera options.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePhotoIntent});

        startActivityForResult(chooserIntent, SELECT_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The entry inserted for the camera is removed when the chooser is cancelled or another picture is picked.
        if (requestCode == SELECT_PICTURE && newPhotoUri != null && (resultCode != Activity.RESULT_OK || (data != null && data.getData() != null && !newPhotoUri.equals(data.getData())))) {
            try {
                getActivity().getContentResolver().delete(newPhotoUri, null, null);
            } catch (Exception e) {
                LogManager.e(e);
            }
            newPhotoUri = null;
        }

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                // A URI in data wins; otherwise the camera entry is used, and clearing the field
                // hands that entry over to this picture.
                Uri uri = null;
                if (data != null && data.getData() != null) {
                    uri = data.getData();
                } else {
                    uri = newPhotoUri;
                    newPhotoUri = null;
                }
                if (uri != null) {
                    try {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inSampleSize = 1;
                        InputStream is = null;
                        try {
                            // Read the bounds first to compute a sample size fitting the picture view
                            is = getActivity().getContentResolver().openInputStream(uri);
                            opts.inJustDecodeBounds = true;
                            BitmapFactory.decodeStream(is, null, opts);
                            // The sample size comes from the decoded bounds and the view's
                            // measured size. If reading the bounds fails, inSampleSize stays 1.
                            // Only inSampleSize is passed to getOrientedBitmapFromUri, so the
                            // inJustDecodeBounds flag left on opts does not touch the final
                            // decode.
                            opts.inSampleSize = ImageViewUtils.calculateInSampleSize(opts, this.pictureImageView.getMeasuredWidth(), this.pictureImageView.getMeasuredHeight());
                            is.close();
                        } catch (Exception e) {
                            LogManager.e(e);
                        } finally {
                            StreamUtils.close(is);
                        }
                        // If decoding throws, bitmap keeps its previous value, and that value is
                        // put into the image view below only when it is not null.
                        bitmap = ImageUtils.getOrientedBitmapFromUri(getActivity(), uri, 0, opts.inSampleSize);

                    } catch (Exception e) {
                        LogManager.e(e);
                    }

                    if (bitmap != null) {
                        pictureImageView.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }

    @Override
    public void onDateSet(int elementTag, Date date) {
        // Only BIRTHDATE_TAG is handled, and a null date leaves both the user and the label
        // unchanged; the date written into user is what handleSubmitClick sends.
        switch (elementTag) {
            case BIRTHDATE_TAG: {
                if (date != null) {
                    this.user.setBirthdate(date);
                    this.birthDateInput.setText(DateUtils.format(date, BIRTHDATE_FORMAT));
                }
                break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera URI is kept as a string so that, if the fragment is recreated before the
        // chooser replies, onActivityResult still knows the inserted entry; the user is stored as
        // a parcelable.
        if (this.newPhotoUri != null) {
            outState.putString(URI_BUNDLE_KEY, this.newPhotoUri.toString());
        }
        outState.putParcelable(USER_BUNDLE_KEY, this.user);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        // Mirrors onSaveInstanceState: a missing URI key leaves newPhotoUri as it is, while user
        // is replaced by whatever the bundle holds, which is null when the key is absent.
        String uriString = bundle.getString(URI_BUNDLE_KEY);
        if (uriString != null) {
            this.newPhotoUri = Uri.parse(uriString);
        }
        this.user = bundle.getParcelable(USER_BUNDLE_KEY);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public void onStop() {
        // Cancels whichever services were injected and hides the loader, so the form is usable if
        // it is shown again after stopping.
        this.cancelCurrentServicesTask();
        this.loader.setVisibility(View.GONE);
        super.onStop();
    }

    private void cancelCurrentServicesTask() {
        // Either service may still be null when its route was never taken.
        if (this.profileService != null) {
            this.profileService.cancel();
        }
        if (this.userService != null) {
            this.userService.cancel();
        }
    }
}

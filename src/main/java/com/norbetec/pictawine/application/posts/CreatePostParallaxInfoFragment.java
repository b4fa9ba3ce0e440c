/*
 * Post form for the create-post flow, covering venue, harmony, price, comment and tagged friends,
 * plus a publish button. Each row opens an AlertDialogNavigationFragmentController with a tag
 * constant and this fragment as listener. onTextReceived, onCommentReceived and
 * onSelectionReceived switch on that tag to store the result in postData and refresh the matching
 * label. Publishing fills in the user token, the parent's bitmap as a JPEG stream and the
 * comment's owner and date, then calls IPostService.addPost with a loader overlay shown until the
 * result arrives. postData is saved and restored through the bundle, and onStop cancels the post
 * service.
 */
package com.norbetec.pictawine.application.posts;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.classes.utils.StringUtils;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.activities.PWActivity;
import com.norbetec.pictawine.application.activities.PhoneMainActivity;
import com.norbetec.pictawine.application.formfragments.AbstractSelectionListFragmentListener;
import com.norbetec.pictawine.application.formfragments.AlertDialogNavigationFragmentController;
import com.norbetec.pictawine.application.formfragments.CommentFragment;
import com.norbetec.pictawine.application.formfragments.CommentFragmentListener;
import com.norbetec.pictawine.application.formfragments.SelectFriendsFragment;
import com.norbetec.pictawine.application.formfragments.SelectVenueFragment;
import com.norbetec.pictawine.application.formfragments.TextFragment;
import com.norbetec.pictawine.application.formfragments.TextFragmentListener;
import com.norbetec.pictawine.application.messagebox.AbstractMessageBoxFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.comments.Comment;
import com.norbetec.pictawine.domains.classes.data.PostData;
import com.norbetec.pictawine.domains.classes.prices.Price;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.classes.venues.Venue;
import com.norbetec.pictawine.domains.interfaces.posts.IPostService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CreatePostParallaxInfoFragment extends AbstractMessageBoxFragment implements AbstractSelectionListFragmentListener, TextFragmentListener, CommentFragmentListener {

    /**
     * Every dialog is shown in the child fragment manager under this tag.
     */
    public static final String DIALOG_TAG = "DIALOG";

    /**
     * Passed to each dialog and handed back in the callbacks. onTextReceived tells harmony from
     * price, and onSelectionReceived tells venue from friends, only by these values, so they must
     * stay distinct.
     */
    public static final int VENUE_TAG = 1;
    public static final int HARMONY_TAG = 2;
    public static final int PRICE_TAG = 3;
    public static final int FRIENDS_TAG = 4;
    public static final int COMMENT_TAG = 5;

    private PostData postData;

    private TextView venueLabel;
    private TextView venueValue;
    private View venueLayout;
    private TextView priceValue;
    private TextView friendsLabel;
    private TextView friendsValue;
    private View friendsLayout;
    private View loader;
    private TextView harmonyValue;
    private TextView commentValue;

    /**
     * Both are injected lazily on the first submit. Because postService stays null until then,
     * onStop has nothing to cancel before a submit.
     */
    private IPostService postService;
    private IUserManager userManager;

    private static final String POST_DATA_BUNDLE_KEY = "POST_DATA";

    public static CreatePostParallaxInfoFragment newInstance(PostData postData) {
        CreatePostParallaxInfoFragment cppif = DependencyInjectorHelper.inject(CreatePostParallaxInfoFragment.class);
        cppif.setPostData(postData);
        return cppif;
    }

    @Override
    public String getTrackedViewName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        venueLayout = searchView(R.id.fragment_create_post_parallax_info_venue, v);
        venueLabel = searchView(R.id.fragment_create_post_parallax_info_venue_label, v, TextView.class);
        venueValue = searchView(R.id.fragment_create_post_parallax_info_venue_value, v, TextView.class);
        // Each field is filled only when postData already holds a value, so a PostData with
        // earlier values, such as one restored from the bundle, shows them. postData must be set
        // before the view is created.
        if (postData.getVenue() != null) {
            venueValue.setText(postData.getVenue().getName());
        }
        venueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleVenueClick();
            }
        });
        harmonyValue = searchView(R.id.fragment_create_post_parallax_info_harmony, v, TextView.class);
        harmonyValue.setText(postData.getHarmony());
        harmonyValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleHarmonyClick();
            }
        });
        priceValue = searchView(R.id.fragment_create_post_parallax_info_harmony_price, v, TextView.class);
        if (postData.getPrice() != null) {
            priceValue.setText(generatePrice(postData.getPrice()));
        }
        priceValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePriceClick();
            }
        });
        commentValue = searchView(R.id.fragment_create_post_parallax_info_description, v, TextView.class);
        if (postData.getDetails() != null) {
            setCommentValue();
        }
        commentValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCommentClick();
            }
        });
        friendsLayout = searchView(R.id.fragment_create_post_parallax_info_users, v);
        friendsLabel = searchView(R.id.fragment_create_post_parallax_info_users_label, v, TextView.class);
        friendsValue = searchView(R.id.fragment_create_post_parallax_info_users_value, v, TextView.class);
        if (postData.getTaggedUsers() != null) {
            // The TextView has not been measured yet, so its measured width is 0. Two or more
            // users therefore always get the quantity string here.
            friendsValue.setText(generateFriendsLabel(postData.getTaggedUsers(), friendsLabel));
        }
        friendsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleTagFriendsClick();
            }
        });
        searchView(R.id.fragment_create_post_parallax_info_publish, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSubmitClick();
            }
        });
        loader = searchView(R.id.fragment_create_post_parallax_info_publish_loader, v);
        // Swallows clicks so the form can't be used while publishing
        loader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return v;
    }

    protected void handleSubmitClick() {
        // The loader is shown first so the form stays blocked for the whole request. It is hidden
        // again only in the result callback.
        loader.setVisibility(View.VISIBLE);
        if (postService == null) {
            postService = DependencyInjectorHelper.inject(IPostService.class);
        }
        if (userManager == null) {
            userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        // Requires a connected user, since getConnectedUser() is dereferenced without a check.
        postData.setToken(userManager.getConnectedUser().getToken());
        // Requires the parent fragment to be a CreatePostParallaxFragment; otherwise this cast
        // throws ClassCastException.
        Bitmap bitmap = ((CreatePostParallaxFragment)getParentFragment()).getBitmap();
        if (bitmap != null) {
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The bitmap is encoded as a quality-100 JPEG in memory and handed over as an
                // input stream. If this throws, the error is logged and the post is sent without a
                // picture.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                ByteArrayInputStream bais = new ByteArrayInputStream(stream.toByteArray());
                postData.setPicture(bais);
            } catch (Exception e) {
                LogManager.e(e);
            }
        }
        // Owner and date are stamped at submit time, not when the comment was written.
        if (postData.getDetails() != null) {
            postData.getDetails().setOwner(userManager.getConnectedUser());
            postData.getDetails().setDate(new Date());
        }
        postService.addPost(postData, new AbstractPWTaskResultListener<CommonResult>() {
            @Override
            public void onResult(TaskResponse<CommonResult> response) {
                // The loader is hidden before super.onResult so the form is usable again whatever
                // the outcome.
                loader.setVisibility(View.GONE);
                super.onResult(response);
                if (response.getException() == null) {
                    // Only ResultCode.OK leads to an action here. The activity, which must be a
                    // PWActivity, ends the publish flow, and a PhoneMainActivity also refreshes
                    // its data.
                    switch (response.getResult().getCode()) {
                        case ResultCode.OK:
                            ((PWActivity)getActivity()).endPublish();
                            if (getActivity() instanceof PhoneMainActivity) {
                                ((PhoneMainActivity) getActivity()).refreshData();
                            }
                            break;
                    }
                } else {
                    // An exception on the response, such as a network failure, shows an error
                    // message instead. postData is left as it is, so publish can be pressed again.
                    displayErrorMessage(R.string.network_error_try_again, true);
                }
            }
        });
    }

    /**
     * Returns null for a null or empty list, and the single username for one user. For more users,
     * the names are joined with ", " and measured with a Paint at tv's text size; if that is wider
     * than tv's measured width minus its horizontal padding, the friends_quantity string with the
     * count is used. Example: if "ann, bob" measures 60 px and tv is 200 px wide with 16 px
     * padding on each side, 60 < 168, so the names are shown.
     */
    private CharSequence generateFriendsLabel(List<User> users, TextView tv) {
        String s = null;
        if (users != null && !users.isEmpty()) {
            if (users.size() > 1) {
                StringBuilder text = new StringBuilder();
                int i = 0;
                for (User user : users) {
                    text.append(user.getUsername());
                    // The separator is added after every name but the last.
                    if (i != users.size() - 1) {
                        text.append(", ");
                    }
                    i++;
                }
                Paint p = new Paint();
                p.setTextSize(tv.getTextSize());
                float width = p.measureText(text.toString());
                if (width > tv.getMeasuredWidth() - tv.getPaddingLeft() - tv.getPaddingRight()) {
                    s = getResources().getString(R.string.friends_quantity, users.size());
                } else {
                    s = text.toString();
                }
            } else {
                s = users.get(0).getUsername();
            }
        }
        return s;
    }

    /**
     * Formats with the currency of the device locale, so 12.5 shows as "$12.50" under en_US. The
     * currency stored in the Price is not used for display.
     */
    private String generatePrice(Price price) {
        Locale locale = getActivity().getResources().getConfiguration().locale;
        return DecimalFormat.getCurrencyInstance(locale).format(price.getValue());
    }

    private void handleTagFriendsClick() {
        AlertDialogNavigationFragmentController.newInstance(SelectFriendsFragment.newInstance(friendsLabel.getText().toString(), this, FRIENDS_TAG, postData.getTaggedUsers())).show(getChildFragmentManager(), DIALOG_TAG);
    }

    private void handlePriceClick() {
        // The prefill uses Double.toString, so 12.5 becomes "12.5". The input type allows digits
        // and a decimal point but no sign flag.
        AlertDialogNavigationFragmentController.newInstance(TextFragment.newInstance(priceValue.getHint().toString(), 0, this, PRICE_TAG, postData.getPrice() != null ? Double.toString(postData.getPrice().getValue()) : null, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)).show(getChildFragmentManager(), DIALOG_TAG);
    }

    private void handleCommentClick() {
        AlertDialogNavigationFragmentController.newInstance(CommentFragment.newInstance(this, COMMENT_TAG, postData.getDetails())).show(getChildFragmentManager(), DIALOG_TAG);
    }

    private void handleHarmonyClick() {
        // Harmony and price share TextFragment, come back through onTextReceived and are told
        // apart by their tags. The dialog title is taken from the view's hint text.
        AlertDialogNavigationFragmentController.newInstance(TextFragment.newInstance(harmonyValue.getHint().toString(), 150, this, HARMONY_TAG, postData.getHarmony())).show(getChildFragmentManager(), DIALOG_TAG);
    }

    protected void handleVenueClick() {
        // Venue and friends use selection fragments that come back through onSelectionReceived.
        // The current value from postData is passed in.
        AlertDialogNavigationFragmentController.newInstance(SelectVenueFragment.newInstance(venueLabel.getText().toString(), this, VENUE_TAG, postData.getVenue())).show(getChildFragmentManager(), DIALOG_TAG);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_create_post_parallax_info;
    }

    public PostData getPostData() {
        return postData;
    }

    public void setPostData(PostData postData) {
        this.postData = postData;
    }

    @Override
    public void onTextReceived(String text, int tag) {
        switch (tag) {
            case HARMONY_TAG:
                // The same capitalized string is stored and displayed, so the label matches
                // postData.
                String s = StringUtils.capitalize(text);
                if (postData != null) {
                    postData.setHarmony(s);
                }
                harmonyValue.setText(s);
                break;
            case PRICE_TAG:
                // Empty text clears the price. Otherwise the text is parsed as a double, and
                // anything that isn't a number is ignored. Currency.getInstance throws for a locale
                // without a country.
                if (!text.isEmpty()) {
                    double value;
                    try {
                        value = Double.parseDouble(text);
                    } catch (NumberFormatException e) {
                        break;
                    }
                    // A parsed value such as 12.5 under en_US becomes a Price of 12.5 with
                    // currency code "USD" and is displayed as "$12.50".
                    Locale locale = getActivity().getResources().getConfiguration().locale;
                    Currency currency = Currency.getInstance(locale);
                    if (postData != null) {
                        postData.setPrice(new Price(value, new com.norbetec.pictawine.domains.classes.prices.Currency(currency.getCurrencyCode())));
                    }
                    priceValue.setText(generatePrice(postData.getPrice()));
                } else {
                    postData.setPrice(null);
                    priceValue.setText(text);
                }
                break;
        }
    }

    @Override
    public void onCommentReceived(Comment comment, int tag) {
        switch (tag) {
            case COMMENT_TAG:
                if (postData != null) {
                    // The content is capitalized in place on the received Comment before that
                    // Comment becomes postData's details.
                    if (comment != null && comment.getContent() != null) {
                        comment.setContent(StringUtils.capitalize(comment.getContent()));
                    }
                    postData.setDetails(comment);
                }
                setCommentValue();
                break;
        }
    }

    // Replaces "@id{...}" mentions in the comment with "@username"
    private void setCommentValue() {
        // Needs postData and its details to be non-null. Example: content "with @id{7}" with
        // tagged user 7 named ann shows "with @ann", while postData keeps the raw @id form.
        if (postData.getDetails().getTaggedUsers() != null && !postData.getDetails().getTaggedUsers().isEmpty()) {
            String commentBuilder = postData.getDetails().getContent();
            for (User taggedUser : postData.getDetails().getTaggedUsers()) {
                commentBuilder = commentBuilder.replace("@id{" + taggedUser.getId() + "}", "@" + taggedUser.getUsername());
            }
            commentValue.setText(commentBuilder);
        } else {
            commentValue.setText(postData.getDetails().getContent());
        }
    }

    @Override
    public void onSelectionReceived(Object choice, int tag) {
        switch (tag) {
            case VENUE_TAG:
                // choice is cast according to the tag: a Venue for VENUE_TAG and a List<User> for
                // FRIENDS_TAG.
                venueValue.setText(((Venue)choice).getName());
                if (postData != null) {
                    postData.setVenue((Venue) choice);
                }
                break;
            case FRIENDS_TAG:
                // Here the width check uses friendsValue, so choosing between names and count
                // depends on that view's current measured width.
                friendsValue.setText(generateFriendsLabel((List<User>)choice, friendsValue));
                if (postData != null) {
                    postData.setTaggedUsers((List<User>)choice);
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(POST_DATA_BUNDLE_KEY, postData);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        // Replaces postData with the copy saved under POST_DATA_BUNDLE_KEY, the key
        // onSaveInstanceState writes.
        postData = bundle.getParcelable(POST_DATA_BUNDLE_KEY);
    }

    @Override
    public boolean onBackPressed() {
        // Pops a fragment from the navigation controller before the default back handling runs,
        // then returns whatever super reports.
        getNavigationFragmentController().popFragment(new FragmentControllerOptions(false));
        return super.onBackPressed();
    }

    @Override
    public void onStop() {
        // Asks the post service to cancel before super.onStop runs; no call is made if no submit
        // has happened yet.
        canceCurrentServicesTasks();
        super.onStop();
    }

    private void canceCurrentServicesTasks() {
        if (postService != null)
            postService.cancel();
    }
}

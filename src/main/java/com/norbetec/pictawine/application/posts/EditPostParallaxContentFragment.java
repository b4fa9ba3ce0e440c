/*
 * Edits the venue, harmony, price and tagged friends of an existing post. The Post's editable
 * fields are copied once into a PostData that collects every change. Each row opens a dialog that
 * reports back through onTextReceived or onSelectionReceived, and the tag it was opened with tells
 * the callbacks which field the result is for; each callback updates both postData and the row's
 * label. Submitting sends postData with the user's token to IPostService.editPost. On success, it
 * copies the returned values onto the original Post and pops back. Post and postData are saved to
 * and restored from the bundle, so unsubmitted edits survive recreation.
 */
package com.norbetec.pictawine.application.posts;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.classes.utils.StringUtils;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.activities.PhoneMainActivity;
import com.norbetec.pictawine.application.formfragments.AbstractSelectionListFragmentListener;
import com.norbetec.pictawine.application.formfragments.AlertDialogNavigationFragmentController;
import com.norbetec.pictawine.application.formfragments.SelectFriendsFragment;
import com.norbetec.pictawine.application.formfragments.SelectVenueFragment;
import com.norbetec.pictawine.application.formfragments.TextFragment;
import com.norbetec.pictawine.application.formfragments.TextFragmentListener;
import com.norbetec.pictawine.application.messagebox.AbstractMessageBoxFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.data.PostData;
import com.norbetec.pictawine.domains.classes.posts.Post;
import com.norbetec.pictawine.domains.classes.prices.Price;
import com.norbetec.pictawine.domains.classes.results.PostResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.classes.venues.Venue;
import com.norbetec.pictawine.domains.interfaces.posts.IPostService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class EditPostParallaxContentFragment extends AbstractMessageBoxFragment implements AbstractSelectionListFragmentListener, TextFragmentListener {
    public static final String DIALOG_TAG = "DIALOG";

    /**
     * Tags passed to each dialog and handed back in the callbacks, telling which field a result
     * belongs to.
     */
    public static final int VENUE_TAG = 1;
    public static final int HARMONY_TAG = 2;
    public static final int PRICE_TAG = 3;
    public static final int FRIENDS_TAG = 4;
    public static final int COMMENT_TAG = 5;

    private static final String POST_DATA_BUNDLE_KEY = "POST_DATA";
    private static final String POST_BUNDLE_KEY = "POST";

    private TextView venueValue;
    private TextView venueLabel;
    private View venueLayout;
    private TextView harmonyValue;
    private TextView priceValue;
    private TextView friendsLabel;
    private TextView friendsValue;
    private View friendsLayout;
    private View loader;
    private IUserManager userManager;
    private IPostService postService;

    /**
     * Post being edited. It is written only after a successful submit; until then, all edits live
     * in postData.
     */
    private Post post;
    /**
     * Working copy built from post in generateDatas or restored from the bundle; this is what gets
     * sent on submit.
     */
    private PostData postData;

    /**
     * The post must be set before the view is created, because generateDatas reads it.
     */
    public static EditPostParallaxContentFragment newInstance(Post post) {
        EditPostParallaxContentFragment eppcf = DependencyInjectorHelper.inject(EditPostParallaxContentFragment.class);
        eppcf.setPost(post);
        return eppcf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Built only when no copy was restored, so edits made before recreation are kept instead
        // of being reset to the post's values.
        if (this.postData == null) {
            this.generateDatas();
        }
        this.venueLayout = searchView(R.id.fragment_edit_post_parallax_info_venue, v);
        this.venueLabel = searchView(R.id.fragment_edit_post_parallax_info_venue_label, v, TextView.class);
        this.venueValue = searchView(R.id.fragment_edit_post_parallax_info_venue_value, v, TextView.class);
        if (this.postData.getVenue() != null) {
            this.venueValue.setText(this.postData.getVenue().getName());
        }
        this.venueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleVenueClick();
            }
        });

        this.harmonyValue = (TextView) searchView(R.id.fragment_edit_post_parallax_info_harmony, v, TextView.class);
        this.harmonyValue.setText(this.postData.getHarmony());
        this.harmonyValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleHarmonyClick();
            }
        });

        this.priceValue = (TextView) searchView(R.id.fragment_edit_post_parallax_info_harmony_price, v, TextView.class);
        // With no price, the field is left as inflated. Its hint is also reused as the dialog
        // title in handlePriceClick.
        if (this.postData.getPrice() != null) {
            this.priceValue.setText(this.generatePrice(this.postData.getPrice()));
        }
        this.priceValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePriceClick();
            }
        });

        this.friendsLayout = searchView(R.id.fragment_edit_post_parallax_info_users, v);
        this.friendsLabel = searchView(R.id.fragment_edit_post_parallax_info_users_label, v, TextView.class);
        this.friendsValue = searchView(R.id.fragment_edit_post_parallax_info_users_value, v, TextView.class);
        // The label view is measured here, not the value view. It hasn't been laid out yet, so its
        // measured width is 0, and two or more friends show as a count.
        if (this.postData.getTaggedUsers() != null) {
            this.friendsValue.setText(this.generateFriendsLabel(this.postData.getTaggedUsers(), this.friendsLabel));
        }
        this.friendsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleTagFriendsClick();
            }
        });

        View editButton = this.searchView(R.id.fragment_edit_post_parallax_info_publish, v);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSubmitClick();
            }
        });

        // The empty click listener makes the loader clickable, so taps on it are consumed while a
        // submit runs.
        this.loader = this.searchView(R.id.fragment_edit_post_parallax_info_publish_loader, v);
        this.loader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing
            }
        });

        return v;
    }

    /**
     * Copies only the id, venue, tagged users, harmony and price. The same four content fields are
     * copied back from the result after a successful edit.
     */
    private void generateDatas() {
        this.postData = new PostData();
        this.postData.setId(this.post.getId());
        this.postData.setVenue(this.post.getVenue());
        this.postData.setTaggedUsers(this.post.getTaggedUsers());
        this.postData.setHarmony(this.post.getHarmony());
        this.postData.setPrice(this.post.getPrice());
    }

    /**
     * The token is set on every submit from the currently connected user. In onResult the loader
     * is hidden before anything else, so it goes away whatever the outcome.
     */
    protected void handleSubmitClick() {
        //Show progress bar loader
        this.loader.setVisibility(View.VISIBLE);
        this.postData.setToken(this.getConnectedUser().getToken());
        this.getPostService().editPost(this.postData, new AbstractPWTaskResultListener<PostResult>() {
            @Override
            public void onResult(TaskResponse<PostResult> response) {
                loader.setVisibility(View.GONE);
                super.onResult(response);
                if (response.getException() == null) {
                    // On OK, the returned post's values replace those on the local Post passed to
                    // newInstance. The screen then pops, and a PhoneMainActivity host refreshes
                    // its data. Other result codes have no branch here, so only the loader is
                    // hidden.
                    switch (response.getResult().getCode()) {
                        case ResultCode.OK:
                            post.setPrice(response.getResult().getPost().getPrice());
                            post.setVenue(response.getResult().getPost().getVenue());
                            post.setTaggedUsers(response.getResult().getPost().getTaggedUsers());
                            post.setHarmony(response.getResult().getPost().getHarmony());
                            getNavigationFragmentController().popFragment(new FragmentControllerOptions(true));
                            if(getActivity() instanceof PhoneMainActivity) {
                                ((PhoneMainActivity) getActivity()).refreshData();
                            }
                            break;
                    }
                } else {
                    displayErrorMessage(R.string.network_error_try_again, true);
                }
            }
        });
    }

    /**
     * Returns null for a null or empty list and the username for one friend. For more, it joins
     * the usernames with ", " and measures the result with a Paint at tv's text size. If that is
     * wider than tv's measured width minus its horizontal padding, the friends_quantity string
     * with the count is used instead. For example, ann, bob and cy give "ann, bob, cy" when it
     * fits, and otherwise the count string formatted with 3.
     */
    private CharSequence generateFriendsLabel(List<User> tagedUsers, TextView tv) {
        String s = null;
        if (tagedUsers != null && !tagedUsers.isEmpty()) {
            if (tagedUsers.size() > 1) {
                StringBuilder text = new StringBuilder();
                int i = 0;
                for (User u : tagedUsers) {
                    text.append(u.getUsername());
                    // Adds a comma after every name except the last.
                    if (i != tagedUsers.size() - 1) {
                        text.append(", ");
                    }
                    i++;
                }
                Paint p = new Paint();
                p.setTextSize(tv.getTextSize());
                float width = p.measureText(text.toString());
                if(width > tv.getMeasuredWidth() - tv.getPaddingLeft() - tv.getPaddingRight()) {
                    s =  this.getResources().getString(R.string.friends_quantity, tagedUsers.size());
                } else {
                    s =  text.toString();
                }
            } else {
                s = tagedUsers.get(0).getUsername();
            }
        }
        return s;
    }

    /**
     * Formats in the currency of the device locale, not the Price's own currency; 12.5 under a
     * French locale gives "12,50 €".
     */
    private String generatePrice(Price p) {
        Locale locale = getActivity().getResources().getConfiguration().locale;
        NumberFormat format = DecimalFormat.getCurrencyInstance(locale);
        return format.format(p.getValue());
    }

    private void handleTagFriendsClick() {
        AlertDialogNavigationFragmentController dialog = AlertDialogNavigationFragmentController
                .newInstance(SelectFriendsFragment.newInstance(this.friendsLabel.getText().toString(), this, FRIENDS_TAG, this.postData.getTaggedUsers()));
        dialog.show(this.getChildFragmentManager(), DIALOG_TAG);
    }

    private void handlePriceClick() {
        // The current price is prefilled with Double.toString, so 12.5 becomes "12.5". The input
        // type allows decimal numbers only.
        AlertDialogNavigationFragmentController dialog = AlertDialogNavigationFragmentController.newInstance(TextFragment.newInstance(this.priceValue.getHint().toString(), 0, this, PRICE_TAG, this.postData.getPrice() != null ? Double.toString(this.postData.getPrice().getValue()) : null, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL));
        dialog.show(this.getChildFragmentManager(), DIALOG_TAG);
    }

    private void handleHarmonyClick() {
        // Opens a text dialog titled with the field's hint and prefilled with the current harmony;
        // HARMONY_TAG routes the answer to onTextReceived.
        AlertDialogNavigationFragmentController dialog = AlertDialogNavigationFragmentController.newInstance(TextFragment.newInstance(this.harmonyValue.getHint().toString(), 150, this, HARMONY_TAG, this.postData.getHarmony()));
        dialog.show(this.getChildFragmentManager(), DIALOG_TAG);
    }

    /**
     * Opens the venue selector titled with the row label, with the current venue passed in;
     * VENUE_TAG routes the choice to onSelectionReceived.
     */
    protected void handleVenueClick() {
        AlertDialogNavigationFragmentController dialog = AlertDialogNavigationFragmentController
                .newInstance(SelectVenueFragment.newInstance(this.venueLabel.getText().toString(), this, VENUE_TAG, this.postData.getVenue()));
        dialog.show(this.getChildFragmentManager(), DIALOG_TAG);
    }

    @Override
    public String getTrackedViewName() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_edit_post_parallax_info;
    }

    @Override
    public void onTextReceived(String text, int tag) {
        switch (tag) {
            case HARMONY_TAG:
                // Harmony is stored capitalized, and the label shows the same capitalized text.
                String s = StringUtils.capitalize(text);
                if (this.postData != null) {
                    this.postData.setHarmony(s);
                }
                this.harmonyValue.setText(s);
                break;
            case PRICE_TAG:
                // Empty input clears the price and empties the label. Non-empty text is parsed
                // with Double.parseDouble, which expects a dot, so "7,5" fails and the entry is
                // dropped, leaving price and label unchanged.
                if(!text.isEmpty()) {
                    double value;
                    try {
                        value = Double.parseDouble(text);
                    } catch (NumberFormatException e) {
                        break;
                    }
                    // The new price takes the currency code of the device locale; "7.5" in a US
                    // locale becomes 7.5 USD and shows as "$7.50".
                    Locale locale = getActivity().getResources().getConfiguration().locale;
                    Currency curr = Currency.getInstance(locale);
                    if (this.postData != null) {
                        this.postData.setPrice(new Price(value, new com.norbetec.pictawine.domains.classes.prices.Currency(curr.getCurrencyCode())));
                    }
                    this.priceValue.setText(this.generatePrice(this.postData.getPrice()));
                } else {
                    this.postData.setPrice(null);
                    this.priceValue.setText(text);
                }
                break;
        }
    }

    @Override
    public void onSelectionReceived(Object choice, int tag) {
        switch (tag) {
            case VENUE_TAG:
                this.venueValue.setText(((Venue) choice).getName());
                if (this.postData != null) {
                    this.postData.setVenue((Venue) choice);
                }
                break;
            case FRIENDS_TAG:
                // Here the width is measured against the value view that is already on screen, not
                // the label view used in onCreateView.
                this.friendsValue.setText(this.generateFriendsLabel((List<User>) choice, this.friendsValue));
                if (this.postData != null) {
                    this.postData.setTaggedUsers((List<User>) choice);
                }
                break;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both are saved: postData keeps the unsubmitted edits, and post is what a later
        // successful submit updates.
        outState.putParcelable(POST_BUNDLE_KEY, this.post);
        outState.putParcelable(POST_DATA_BUNDLE_KEY, this.postData);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        this.post = bundle.getParcelable(POST_BUNDLE_KEY);
        this.postData = bundle.getParcelable(POST_DATA_BUNDLE_KEY);
    }

    @Override
    public void onStop() {
        // Cancels any running editPost call when the fragment stops, but only if the service was
        // ever injected.
        this.canceCurrentServicesTasks();
        super.onStop();
    }

    private void canceCurrentServicesTasks() {
        if (this.postService != null) {
            this.postService.cancel();
        }
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public User getConnectedUser() {
        return this.getUserManager().getConnectedUser();
    }

    /**
     * Injected on first use; getConnectedUser and the submit go through these lazy getters rather
     * than the fields.
     */
    public IUserManager getUserManager() {
        if (userManager == null) {
            userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        return this.userManager;
    }

    public IPostService getPostService() {
        if (postService == null) {
            postService = DependencyInjectorHelper.inject(IPostService.class);
        }
        return this.postService;
    }

}

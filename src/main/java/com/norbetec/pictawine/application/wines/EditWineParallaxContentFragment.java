/*
 * Shows a form for editing a wine and the connected user's post about it, and sends only the
 * changed values to the wine service. onCreateView fills a WineEditData working copy from the Post
 * unless one was restored from saved state. It then binds each row and makes a row clickable only
 * when the user owns the wine (for wine fields) or the post (for color, vintage and rating), or
 * when the field is still empty. Each click opens a picker dialog that reports back through
 * onTextReceived or onSelectionReceived, keyed by the *_TAG constants, and these update both the
 * working copy and the shown text. handleOkClick runs checkForm, then editWine sends a diff built
 * by generateServiceDatas. The post must be set through newInstance or a restored bundle before
 * onCreateView runs.
 */
package com.norbetec.pictawine.application.wines;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.classes.utils.StringUtils;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.utils.ViewUtils;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.formfragments.AbstractSelectionListFragmentListener;
import com.norbetec.pictawine.application.formfragments.AlertDialogNavigationFragmentController;
import com.norbetec.pictawine.application.formfragments.ParcelableWineColor;
import com.norbetec.pictawine.application.formfragments.SelectCountryFragment;
import com.norbetec.pictawine.application.formfragments.SelectGrapesFragment;
import com.norbetec.pictawine.application.formfragments.SelectVintageFragment;
import com.norbetec.pictawine.application.formfragments.SelectWineColorFragment;
import com.norbetec.pictawine.application.formfragments.TextFragment;
import com.norbetec.pictawine.application.formfragments.TextFragmentListener;
import com.norbetec.pictawine.application.formfragments.Year;
import com.norbetec.pictawine.application.messagebox.AbstractMessageBoxFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.addresses.Address;
import com.norbetec.pictawine.domains.classes.addresses.Country;
import com.norbetec.pictawine.domains.classes.data.PostData;
import com.norbetec.pictawine.domains.classes.data.WineEditData;
import com.norbetec.pictawine.domains.classes.grapes.Grape;
import com.norbetec.pictawine.domains.classes.posts.Post;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.WineResult;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.classes.wines.WineColor;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;
import com.norbetec.pictawine.domains.interfaces.wines.IWineService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as the listener for its own picker dialogs. It receives text and selection results and
 * routes each by the integer tag it passed when opening the dialog.
 */
public class EditWineParallaxContentFragment extends AbstractMessageBoxFragment implements AbstractSelectionListFragmentListener, TextFragmentListener {

    /**
     * Bundle key for the working copy, so edits in progress survive re-creation.
     */
    private static final String EDIT_WINE_DATA_BUNDLE_KEY = "EDIT_WINE_DATA";

    /**
     * Bundle key for the source post, which holds the original values that generateServiceDatas
     * compares against.
     */
    private static final String POST_BUNDLE_KEY = "POST";

    /**
     * Tags sent to each picker and matched in onTextReceived or onSelectionReceived. NAME,
     * PRODUCTOR and APPELLATION come back as text, and the other four come back as selections.
     */
    public static final int NAME_TAG = 1;

    public static final int PRODUCTOR_TAG = 2;

    public static final int APPELLATION_TAG = 3;

    public static final int COUNTRY_TAG = 4;

    public static final int GRAPES_TAG = 5;

    public static final int VINTAGE_TAG = 6;

    public static final int COLOR_TAG = 7;

    /**
     * Fragment-manager tag shared by every picker dialog this form shows.
     */
    public static final String DIALOG_TAG = "DIALOG";

    /**
     * Set lazily by getUserManager and getWineService. Read these through the getters, not
     * directly.
     */
    private IUserManager userManager;
    private IWineService wineService;

    /**
     * Recomputed on every onCreateView. isWineOwner gates name, country, grapes, producer and
     * appellation. isPostOwner gates color, vintage and rating.
     */
    private boolean isWineOwner;
    private boolean isPostOwner;

    private View nameLayout;
    private TextView nameLabel;
    private TextView nameValue;

    private View countryLayout;
    private TextView countryLabel;
    private TextView countryValue;

    private View grapesLayout;
    private TextView grapesLabel;
    private TextView grapesValue;

    private View colorLayout;
    private TextView colorLabel;
    private TextView colorValue;

    private View appellationLayout;
    private TextView appellationLabel;
    private TextView appellationValue;

    private View productorLayout;
    private TextView productorLabel;
    private TextView productorValue;

    private View vintageLayout;
    private TextView vintageLabel;
    private TextView vintageValue;

    /**
     * Shows the post's rate and edits it. It can only be changed when isPostOwner is true.
     */
    private RatingBar ratingBar;

    /**
     * Mutable copy that the dialogs write into. It is null until generateDatas runs or
     * onReceiveBundle restores it, and onCreateView dereferences it freely after that point.
     */
    private WineEditData wineEditData;

    /**
     * Unmodified source of the original values. editWine only writes the new rate back to it after
     * a successful save.
     */
    private Post post;


    /**
     * No-argument constructor so the framework can re-create the fragment. State then comes back
     * through onReceiveBundle, not through setPost.
     */
    public EditWineParallaxContentFragment() {
    }

    /**
     * Creates the instance through the dependency injector and attaches the post. The post and its
     * wine must be non-null, because onCreateView and generateDatas dereference both.
     */
    public static EditWineParallaxContentFragment newInstance(Post post) {
        EditWineParallaxContentFragment fragment = DependencyInjectorHelper.inject(EditWineParallaxContentFragment.class);
        fragment.setPost(post);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The searchView lookups below all search inside the view returned by the base class.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Builds from the post only when nothing was restored, so edits made before a
        // configuration change are kept.
        if (wineEditData == null) {
            this.generateDatas();
        }

        // Ownership is decided by equality with the connected user, so a connected user must exist
        // when the view is created.
        isWineOwner = getConnectedUser().equals(post.getWine().getOwner());
        isPostOwner = getConnectedUser().equals(post.getOwner());

        this.nameLayout = this.searchView(R.id.fragment_edit_wine_name, v);
        this.nameLabel = this.searchView(R.id.fragment_edit_wine_name_label, v, TextView.class);
        this.nameValue = this.searchView(R.id.fragment_edit_wine_name_value, v, TextView.class);
        this.nameValue.setText(wineEditData.getTitle());

        // A non-owner may fill in a missing title but not change an existing one. For example, a
        // non-owner viewing the title "X" gets no click listener, so the row cannot be edited.
        if (isWineOwner || wineEditData.getTitle() == null || wineEditData.getTitle().isEmpty()) {
            this.nameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleNameClick();
                }
            });
        }

        this.countryLayout = this.searchView(R.id.fragment_edit_wine_country, v);
        this.countryLabel = this.searchView(R.id.fragment_edit_wine_country_label, v, TextView.class);
        this.countryValue = this.searchView(R.id.fragment_edit_wine_country_value, v, TextView.class);
        // The country name is shown only when both the address and its country are present.
        // Otherwise the value keeps its layout default.
        if (wineEditData.getAddress() != null && wineEditData.getAddress().getCountry() != null) {
            this.countryValue.setText(wineEditData.getAddress().getCountry().getName());
        }

        if (isWineOwner || wineEditData.getAddress() == null || wineEditData.getAddress().getCountry() == null) {
            this.countryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCountryClick();
                }
            });
        }

        this.grapesLayout = this.searchView(R.id.fragment_edit_wine_grapes, v);
        this.grapesLabel = this.searchView(R.id.fragment_edit_wine_grapes_label, v, TextView.class);
        this.grapesValue = this.searchView(R.id.fragment_edit_wine_grapes_value, v, TextView.class);
        // generateGrapeLabel compares the text width with the TextView's measured width, which is
        // zero before layout. So both the label and the grapes listener are set once layout has
        // happened.
        ViewUtils.addOnGlobalLayoutListener(v, new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Same owner-or-empty rule as the name row, applied to the grape list: null or
                // empty lets anyone pick grapes.
                if (isWineOwner || wineEditData.getGrapes() == null || wineEditData.getGrapes().isEmpty()) {
                    grapesLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleGrapesClick();
                        }
                    });
                }
                grapesValue.setText(generateGrapeLabel(wineEditData.getGrapes(), grapesValue));
            }
        });

        this.colorLayout = this.searchView(R.id.fragment_edit_wine_color, v);
        this.colorLabel = this.searchView(R.id.fragment_edit_wine_color_label, v, TextView.class);
        this.colorValue = this.searchView(R.id.fragment_edit_wine_color_value, v, TextView.class);
        if (wineEditData.getPostData().getColor() != null) {
            // The color enum's name() is used as a string resource name in the app package.
            // getIdentifier returns 0 when no such resource exists, and then the value text is
            // left unchanged.
            int id = this.getResources().getIdentifier(wineEditData.getPostData().getColor().name(), "string", this.getActivity().getPackageName());
            if (id > 0) {
                colorValue.setText(this.getString(id));
            }
        }

        // Color belongs to the post, so the post owner, or anyone while no color is set, may
        // change it.
        if (isPostOwner || wineEditData.getPostData().getColor() == null) {
            this.colorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleColorClick();
                }
            });
        }

        this.productorLayout = this.searchView(R.id.fragment_edit_wine_productor, v);
        this.productorLabel = this.searchView(R.id.fragment_edit_wine_productor_label, v, TextView.class);
        this.productorValue = this.searchView(R.id.fragment_edit_wine_productor_value, v, TextView.class);
        this.productorValue.setText(wineEditData.getProductor());

        if (isWineOwner || wineEditData.getProductor() == null || wineEditData.getProductor().isEmpty()) {
            this.productorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleProductorClick();
                }
            });
        }

        this.appellationLayout = this.searchView(R.id.fragment_edit_wine_appellation, v);
        this.appellationLabel = this.searchView(R.id.fragment_edit_wine_appellation_label, v, TextView.class);
        this.appellationValue = this.searchView(R.id.fragment_edit_wine_appellation_value, v, TextView.class);
        this.appellationValue.setText(wineEditData.getAppellation());

        if (isWineOwner || wineEditData.getAppellation() == null || wineEditData.getAppellation().isEmpty()) {
            this.appellationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAppellationClick();
                }
            });
        }

        this.vintageLayout = this.searchView(R.id.fragment_edit_wine_vintage, v);
        this.vintageLabel = this.searchView(R.id.fragment_edit_wine_vintage_label, v, TextView.class);
        this.vintageValue = this.searchView(R.id.fragment_edit_wine_vintage_value, v, TextView.class);
        // Normalizes a missing vintage to -1, which this class treats as "not vintage". This lets
        // the display and the later comparisons work with a plain int.
        if (wineEditData.getPostData().getVintage() == null){
            wineEditData.getPostData().setVintage(-1);
        }

        // -1 shows the localized "not vintage" text, and any other value shows the year as digits,
        // for example 2015 shows "2015".
        if (wineEditData.getPostData().getVintage() == -1) {
            vintageValue.setText(getResources().getString(R.string.not_vintage));
        } else {
            vintageValue.setText(Integer.toString(wineEditData.getPostData().getVintage()));
        }

        // After the normalization above the vintage is non-null here, so this row becomes
        // clickable only for the post owner.
        if (isPostOwner || wineEditData.getPostData().getVintage() == null) {
            this.vintageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleVintageClick();
                }
            });
        }

        this.ratingBar = this.searchView(R.id.fragment_edit_wine_rating, v, RatingBar.class);
        // A missing rate becomes 0 before setProgress, which takes a primitive int.
        if (wineEditData.getPostData().getRate() == null) {
            wineEditData.getPostData().setRate(0);
        }
        this.ratingBar.setProgress(wineEditData.getPostData().getRate());

        // Only the post owner gets a change listener and an enabled bar. Others see the rating
        // read-only.
        if (isPostOwner) {
            this.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    if (fromUser) {
                        // fromUser filters out changes made by setProgress. The cast truncates, so
                        // 3.5 stars is stored as 3.
                        wineEditData.getPostData().setRate((int) rating);
                    }
                }
            });
            this.ratingBar.setEnabled(true);
        } else {
            this.ratingBar.setEnabled(false);
        }

        // Keeps the parent from intercepting rating bar touches;
        // the touch event is always forwarded to the rating bar.
        if (isPostOwner || wineEditData.getPostData().getRate() == null) {
            // Installed for the post owner, so rating drags inside the scrolling parent move the
            // stars instead of scrolling the page.
            this.ratingBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // Disallow ScrollView to intercept touch events.
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            break;

                        case MotionEvent.ACTION_UP:
                            // Allow ScrollView to intercept touch events.
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }

                    // Handle RatingBar touch events.
                    v.onTouchEvent(event);
                    // Returning true marks the touch as handled after the bar has already
                    // processed it through onTouchEvent.
                    return true;
                }
            });
        }

        return v;
    }

    /**
     * Fills the working copy from the post and its wine. Wine-level values come from
     * post.getWine(), while the post id and rate go into a fresh PostData.
     */
    private void generateDatas() {

        this.wineEditData = new WineEditData();

        this.wineEditData.setId(post.getWine().getId());

        this.wineEditData.setPostData(new PostData());
        this.wineEditData.getPostData().setId(post.getId());
        this.wineEditData.getPostData().setRate(post.getRate());


        this.wineEditData.setTitle(post.getWine().getTitle());

        if (post.getWine().getColors() != null && !post.getWine().getColors().isEmpty()) {
            // The form edits a single color, so only the wine's first color is taken. A null or
            // empty list leaves the color null.
            this.wineEditData.getPostData().setColor(post.getWine().getColors().get(0));
        }

        // The wine stores its vintage as text. Any parse failure, including null or non-numeric
        // text, falls back to -1 ("not vintage").
        try {
            this.wineEditData.getPostData().setVintage(Integer.parseInt(post.getWine().getVintage()));
        } catch (Exception e) {
            this.wineEditData.getPostData().setVintage(-1);
        }

        this.wineEditData.setAddress(post.getWine().getAddress());

        this.wineEditData.setGrapes(post.getWine().getGrapes());

        this.wineEditData.setProductor(post.getWine().getProductor());

        this.wineEditData.setAppellation(post.getWine().getAppellation());
    }

    /**
     * Builds the request body as a diff. Wine id and post id are always set, while most fields are
     * copied only when they differ from the post. Address and grapes are copied unconditionally.
     */
    private WineEditData generateServiceDatas() {
        WineEditData newData = new WineEditData();

        newData.setId(this.post.getWine().getId());

        newData.setPostData(new PostData());
        newData.getPostData().setId(this.post.getId());

        // The rate is sent only when changed. editWine relies on this: a non-null rate in the
        // result means a new rate was saved.
        if (!this.wineEditData.getPostData().getRate().equals(post.getRate())) {
            newData.getPostData().setRate(this.wineEditData.getPostData().getRate());
        }

        if (!this.wineEditData.getTitle().equals(this.post.getWine().getTitle())) {
            newData.setTitle(this.wineEditData.getTitle());
        }

        // The color is sent when the wine had no colors to compare with, or when the chosen color
        // differs from its first color.
        if (this.post.getWine().getColors() == null || this.post.getWine().getColors().isEmpty()
                || !this.wineEditData.getPostData().getColor().equals(this.post.getWine().getColors().get(0))) {
            newData.getPostData().setColor(this.wineEditData.getPostData().getColor());
        }

        // Vintage is sent only when it differs from the post's parsed vintage. When that parse
        // throws, the post's vintage counts as -1, i.e. not vintage.
        try {
            // For example, post vintage "2015" with edited value 2015 sends nothing, while an
            // edited value of -1 sends -1.
            if (!this.wineEditData.getPostData().getVintage().equals(Integer.parseInt(post.getWine().getVintage()))) {
                newData.getPostData().setVintage(this.wineEditData.getPostData().getVintage());
            }
        } catch (Exception e) {
            if (this.wineEditData.getPostData().getVintage() != -1) {
                newData.getPostData().setVintage(this.wineEditData.getPostData().getVintage());
            }
        }

        // Address is always sent, whether or not the country changed.
        newData.setAddress(this.wineEditData.getAddress());

        Set<Grape> set1 = new HashSet<>(), set2 = new HashSet<>();
        if (this.wineEditData.getGrapes() != null) {
            set1.addAll(this.wineEditData.getGrapes());
        }
        if (this.post.getWine().getGrapes() != null) {
            set2.addAll(this.post.getWine().getGrapes());
        }
        // Grapes are always sent from the working copy, even when the list is unchanged or null.
        newData.setGrapes(this.wineEditData.getGrapes());

        // Producer and appellation are sent only when non-null and different, so a value cleared
        // to null is never sent.
        if (this.wineEditData.getProductor() != null && !this.wineEditData.getProductor().equals(this.post.getWine().getProductor())) {
            newData.setProductor(this.wineEditData.getProductor());
        }

        if (this.wineEditData.getAppellation() != null && !this.wineEditData.getAppellation().equals(this.post.getWine().getAppellation())) {
            newData.setAppellation(this.wineEditData.getAppellation());
        }

        return newData;
    }

    /**
     * Opens the vintage picker in a dialog hosted by the child fragment manager, with this
     * fragment as listener and VINTAGE_TAG as tag. The row label's text becomes the dialog title
     * and the current vintage is preselected. The picked Year returns through onSelectionReceived.
     */
    protected void handleVintageClick() {
        AlertDialogNavigationFragmentController.newInstance(
                SelectVintageFragment.newInstance(this.vintageLabel.getText().toString(), this, VINTAGE_TAG, new Year(this.wineEditData.getPostData().getVintage()))
        ).show(this.getChildFragmentManager(), DIALOG_TAG);
    }

    protected void handleColorClick() {

        // The current color, which may be null, is wrapped in ParcelableWineColor so it can be
        // passed to the picker.
        AlertDialogNavigationFragmentController.newInstance(
                SelectWineColorFragment.newInstance(this.colorLabel.getText().toString(), this, COLOR_TAG, new ParcelableWineColor(this.wineEditData.getPostData().getColor()))
        ).show(this.getChildFragmentManager(), DIALOG_TAG);
    }

    protected void handleAppellationClick() {

        // Opens a text editor prefilled with the current appellation. Its result returns through
        // onTextReceived under APPELLATION_TAG.
        AlertDialogNavigationFragmentController.newInstance(
                TextFragment.newInstance(this.appellationLabel.getText().toString(), 150, this, APPELLATION_TAG, this.wineEditData.getAppellation())
        ).show(this.getChildFragmentManager(), DIALOG_TAG);
    }

    protected void handleProductorClick() {

        // Opens a text editor prefilled with the current producer. Its result returns through
        // onTextReceived under PRODUCTOR_TAG.
        AlertDialogNavigationFragmentController.newInstance(
                TextFragment.newInstance(this.productorLabel.getText().toString(), 150, this, PRODUCTOR_TAG, this.wineEditData.getProductor())
        ).show(this.getChildFragmentManager(), DIALOG_TAG);
    }

    protected void handleGrapesClick() {

        // Opens the grape picker with the current list. The chosen list returns through
        // onSelectionReceived under GRAPES_TAG.
        AlertDialogNavigationFragmentController.newInstance(
                SelectGrapesFragment.newInstance(this.grapesLabel.getText().toString(), this, GRAPES_TAG, this.wineEditData.getGrapes())
        ).show(this.getChildFragmentManager(), DIALOG_TAG);
    }

    protected void handleNameClick() {

        // Opens a text editor prefilled with the current title. Its result returns through
        // onTextReceived under NAME_TAG.
        AlertDialogNavigationFragmentController.newInstance(
                TextFragment.newInstance(this.nameLabel.getText().toString(), 150, this, NAME_TAG, this.wineEditData.getTitle())
        ).show(this.getChildFragmentManager(), DIALOG_TAG);
    }

    protected void handleCountryClick() {

        // Passes the current country, or null when there is no address, as the picker's starting
        // choice.
        AlertDialogNavigationFragmentController.newInstance(
                SelectCountryFragment.newInstance(this.countryLabel.getText().toString(), this, COUNTRY_TAG, this.wineEditData.getAddress() != null ? this.wineEditData.getAddress().getCountry() : null)
        ).show(this.getChildFragmentManager(), DIALOG_TAG);
    }

    /**
     * Builds the grapes row text. A null or empty list gives null, and one grape gives its name.
     * Several grapes give the names joined with ", " when that fits the view's inner width;
     * otherwise they give the grapes_quantity string formatted with the count. For example, three
     * grapes whose joined names measure 300px in a 200px-wide view show the quantity string with
     * 3.
     */
    private CharSequence generateGrapeLabel(List<Grape> grapes, TextView tv) {
        String s = null;
        if (grapes != null && !grapes.isEmpty()) {
            if (grapes.size() > 1) {
                int i = 0;
                StringBuilder text = new StringBuilder();
                for (Grape grape : grapes) {
                    text.append(grape.getName());
                    if (i != grapes.size() - 1) {
                        text.append(", ");
                    }
                    i++;
                }

                // Estimates the rendered width with a Paint that copies only the view's text size.
                // The available width is the measured width minus left and right padding.
                Paint p = new Paint();
                p.setTextSize(tv.getTextSize());
                float width = p.measureText(text.toString());
                if (width > tv.getMeasuredWidth() - tv.getPaddingLeft() - tv.getPaddingRight()) {
                    s = getResources().getString(R.string.grapes_quantity, grapes.size());
                } else {
                    s = text.toString();
                }
            } else {
                s = grapes.get(0).getName();
            }
        }
        return s;
    }

    @Override
    public String getTrackedViewName() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_edit_wine;
    }

    /**
     * Applies a text dialog result to the field named by the tag. The text is capitalized first,
     * then stored in the working copy and shown. Unknown tags are ignored.
     */
    @Override
    public void onTextReceived(String text, int tag) {
        switch (tag) {
            case NAME_TAG: {
                text = StringUtils.capitalize(text);
                if (this.wineEditData != null) {
                    this.wineEditData.setTitle(text);
                }

                this.nameValue.setText(text);
                if (text != null && !text.isEmpty()) {
                    // A non-empty title turns the label back to black, clearing the error color
                    // that checkForm may have set.
                    this.nameLabel.setTextColor(this.getResources().getColor(R.color.black));
                }
                break;
            }
            case PRODUCTOR_TAG: {
                text = StringUtils.capitalize(text);
                if (this.wineEditData != null) {
                    this.wineEditData.setProductor(text);
                }

                this.productorValue.setText(text);
                break;
            }
            case APPELLATION_TAG: {
                text = StringUtils.capitalize(text);
                if (this.wineEditData != null) {
                    this.wineEditData.setAppellation(text);
                }

                this.appellationValue.setText(text);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onSelectionReceived(Object choice, int tag) {
        switch (tag) {
            case COUNTRY_TAG: {
                this.countryValue.setText(((Country) choice).getName());
                if (this.wineEditData != null) {
                    // Replaces the whole address with a new one that holds only the chosen
                    // country. Any other address parts from the post are not carried over.
                    this.wineEditData.setAddress(new Address(null, null, (Country) choice, null, null, null));
                    this.countryLabel.setTextColor(this.getResources().getColor(R.color.black));
                }
                break;
            }
            case GRAPES_TAG: {
                this.grapesValue.setText(generateGrapeLabel((List<Grape>) choice, this.grapesValue));
                if (this.wineEditData != null) {
                    this.wineEditData.setGrapes((List<Grape>) choice);
                }
                break;
            }
            case VINTAGE_TAG: {
                // A year of 0 changes neither the display nor the data. -1 shows "not vintage",
                // and any other year is shown as digits and stored.
                if (((Year) choice).getYear() != 0 ) {
                    if (((Year) choice).getYear() == -1){
                        vintageValue.setText(getResources().getString(R.string.not_vintage));
                    }else{
                        vintageValue.setText(Integer.toString(((Year) choice).getYear()));
                    }
                }

                if (this.wineEditData != null && this.wineEditData.getPostData() != null && ((Year) choice).getYear() != 0) {
                    this.wineEditData.getPostData().setVintage(((Year) choice).getYear());
                    this.vintageLabel.setTextColor(this.getResources().getColor(R.color.black));
                }

                break;
            }
            case COLOR_TAG: {
                // The display is only updated when a color was chosen. The stored color is still
                // set, even to null, and checkForm then rejects it.
                if (((ParcelableWineColor) choice).getWineColor() != null) {
                    int id = this.getResources().getIdentifier(((ParcelableWineColor) choice).getWineColor().name(), "string", this.getActivity().getPackageName());
                    if (id > 0) {
                        colorValue.setText(this.getString(id));
                    }
                }

                if (this.wineEditData != null && this.wineEditData.getPostData() != null) {
                    this.wineEditData.getPostData().setColor(((ParcelableWineColor) choice).getWineColor());
                    this.colorLabel.setTextColor(this.getResources().getColor(R.color.black));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Entry point for confirming the form. Nothing is sent unless every required field passes
     * checkForm.
     */
    public void handleOkClick() {
        if (this.checkForm()) {
            this.editWine();
        }

    }

    private void editWine() {
        // final lets the result callback read the rate that was actually sent.
        final WineEditData datas = generateServiceDatas();
        // The request carries the connected user's token, so a connected user is required here as
        // well.
        datas.setToken(this.getConnectedUser().getToken());
        this.displayInfoMessage(R.string.message_edit_wine, false);

        getWineService().editWine(datas, new AbstractPWTaskResultListener<WineResult>() {
            @Override
            public void onResult(TaskResponse<WineResult> response) {
                super.onResult(response);

                // On success the post's cached rate is updated if a new rate was sent, then the
                // form is closed by popping it from the navigation controller. This method adds no
                // message for non-OK result codes, and shows a network error when the response
                // carries an exception.
                if (response.getException() == null) {
                    if (response.getResult().getCode() == ResultCode.OK) {

                        if (datas.getPostData().getRate() != null) {
                            post.setRate(datas.getPostData().getRate());
                        }
                        displaySuccessMessage(R.string.edit_done, true);
                        getNavigationFragmentController().popFragment(new FragmentControllerOptions(true));
                    }
                } else {
                    displayErrorMessage(R.string.message_network_error, true);
                }
            }
        });

    }

    /**
     * Checks title, country name, color (which must not be NONE) and vintage. It does not stop at
     * the first failure, so every failing label turns the error color, and then a single error
     * message is shown.
     */
    private boolean checkForm() {
        boolean valid = true;
        if (this.wineEditData != null) {

            if (this.wineEditData.getTitle() == null || this.wineEditData.getTitle().isEmpty()) {
                this.nameLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.pw_error));
                valid = false;
            }

            if (this.wineEditData.getAddress() == null || this.wineEditData.getAddress().getCountry() == null || this.wineEditData.getAddress().getCountry().getName() == null) {
                this.countryLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.pw_error));
                valid = false;
            }
        }

        if (this.wineEditData != null && this.wineEditData.getPostData() != null) {

            if (this.wineEditData.getPostData().getColor() == null || this.wineEditData.getPostData().getColor() == WineColor.NONE) {
                this.colorLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.pw_error));
                valid = false;
            }

            if (this.wineEditData.getPostData().getVintage() == null) {
                this.vintageLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.pw_error));
                valid = false;
            }
        }

        if (!valid) {
            this.displayErrorMessage(R.string.fill_all_marked_fields, true);
        }

        return valid;
    }


    /**
     * Saves both the working copy and the post, so a re-created fragment has the post it needs and
     * skips generateDatas.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        outState.putParcelable(EDIT_WINE_DATA_BUNDLE_KEY, this.wineEditData);
        outState.putParcelable(POST_BUNDLE_KEY, this.post);
    }

    /**
     * Restores the pair saved by onSaveInstanceState. With wineEditData non-null, onCreateView
     * keeps the restored edits instead of rebuilding them from the post.
     */
    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);

        this.wineEditData = (WineEditData) bundle.getParcelable(EDIT_WINE_DATA_BUNDLE_KEY);
        this.post = (Post) bundle.getParcelable(POST_BUNDLE_KEY);
    }

    /**
     * Must be called before the view is created. newInstance does this.
     */
    public void setPost(Post post) {
        this.post = post;
    }

    public User getConnectedUser() {
        return getUserManager().getConnectedUser();
    }

    /**
     * Resolves the manager through the injector on first use and caches it in the field.
     * getWineService below follows the same pattern.
     */
    public IUserManager getUserManager() {
        if (this.userManager == null) {
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        return this.userManager;
    }

    public IWineService getWineService() {
        if (this.wineService == null) {
            this.wineService = DependencyInjectorHelper.inject(IWineService.class);
        }
        return this.wineService;
    }
}

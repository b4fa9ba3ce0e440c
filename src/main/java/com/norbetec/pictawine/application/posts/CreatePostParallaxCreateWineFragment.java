/*
 * Builds the wine step of post creation. If postData already holds a wine, that wine is shown
 * read-only, with rows for missing details hidden. Otherwise a draft WineData is filled in field
 * by field. Tapping a row opens a dialog whose content fragment reports back through
 * onTextReceived or onSelectionReceived, with a tag constant naming the field. Name, producer,
 * appellation, country and grapes go into wineData, while color, vintage and rating go into
 * postData. On OK, checkForm validates both objects; if wineData is non-null the wine is first
 * created through IWineService and the returned wine is stored in postData, before
 * CreatePostParallaxInfoFragment is pushed.
 */
package com.norbetec.pictawine.application.posts;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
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
import com.norbetec.pictawine.domains.classes.data.WineData;
import com.norbetec.pictawine.domains.classes.grapes.Grape;
import com.norbetec.pictawine.domains.classes.results.WineResult;
import com.norbetec.pictawine.domains.classes.wines.WineColor;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;
import com.norbetec.pictawine.domains.interfaces.wines.IWineService;

import java.util.List;

/**
 * postData must be set before the view is created, because onCreateView and getLayoutRes
 * dereference it without a null check.
 */
public class CreatePostParallaxCreateWineFragment extends AbstractMessageBoxFragment implements CreatePostParallaxFragmentListener, TextFragmentListener, AbstractSelectionListFragmentListener {

    /**
     * Fragment-manager tag shared by every dialog this fragment shows in its child fragment
     * manager.
     */
    public static final String DIALOG_TAG = "DIALOG";

    /**
     * Field identifiers handed to each dialog content fragment and switched on in the result
     * callbacks; each value is distinct so a callback can be routed to exactly one field.
     */
    public static final int NAME_TAG = 1;
    public static final int PRODUCTOR_TAG = 2;
    public static final int APPELLATION_TAG = 3;
    public static final int COUNTRY_TAG = 4;
    public static final int GRAPES_TAG = 5;
    public static final int VINTAGE_TAG = 6;
    public static final int COLOR_TAG = 7;

    /**
     * Keys under which onSaveInstanceState stores both data objects and onReceiveBundle reads them
     * back.
     */
    private static final String WINE_DATA_BUNDLE_KEY = "WINE_DATA";
    private static final String POST_DATA_BUNDLE_KEY = "POST_DATA";

    private TextView nameLabel;
    private TextView nameValue;
    private TextView countryLabel;
    private TextView countryValue;
    private TextView grapesLabel;
    private TextView grapesValue;
    private TextView colorLabel;
    private TextView colorValue;
    private TextView productorValue;
    private TextView productorLabel;
    private TextView appellationLabel;
    private TextView appellationValue;
    private TextView vintageLabel;
    private TextView vintageValue;
    private RatingBar ratingBar;

    private View nameLayout;
    private View countryLayout;
    private View grapesLayout;
    private View colorLayout;
    private View productorLayout;
    private View appellationLayout;
    private View vintageLayout;

    /**
     * Draft of a new wine. It stays null when postData already carries a wine and none was
     * supplied, and being non-null is what makes handleOkClick call createWine.
     */
    private WineData wineData;
    /**
     * Post under construction; holds the chosen wine plus color, vintage and rate, which stay
     * editable in both modes.
     */
    private PostData postData;

    /**
     * Resolved lazily on the first createWine call and then reused.
     */
    private IWineService wineService;
    private IUserManager userManager;

    /**
     * The instance comes from DependencyInjectorHelper rather than a constructor, and both data
     * objects are then assigned through the setters, so onReceiveBundle will not overwrite them.
     */
    public static CreatePostParallaxCreateWineFragment newInstance(PostData postData, WineData wineData) {
        CreatePostParallaxCreateWineFragment cppcwf = DependencyInjectorHelper.inject(CreatePostParallaxCreateWineFragment.class);
        cppcwf.setPostData(postData);
        cppcwf.setWineData(wineData);
        return cppcwf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Only in new-wine mode with no draft supplied or restored is an empty WineData created,
        // so the new-wine branches below can read wineData without null checks; an existing draft
        // keeps its values.
        if (postData.getWine() == null && wineData == null) {
            wineData = new WineData();
        }

        nameLayout = searchView(R.id.fragment_create_post_parallax_create_wine_name, v);
        nameLabel = searchView(R.id.fragment_create_post_parallax_create_wine_name_label, v, TextView.class);
        nameValue = searchView(R.id.fragment_create_post_parallax_create_wine_name_value, v, TextView.class);
        // For an existing wine the title is display-only with no click listener; for a new wine
        // the capitalized draft title is shown and tapping opens the name dialog.
        if (postData.getWine() != null) {
            nameValue.setText(postData.getWine().getTitle());
        } else {
            nameValue.setText(StringUtils.capitalize(wineData.getTitle()));
            nameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleNameClick();
                }
            });
        }

        countryLayout = searchView(R.id.fragment_create_post_parallax_create_wine_country, v);
        countryLabel = searchView(R.id.fragment_create_post_parallax_create_wine_country_label, v, TextView.class);
        countryValue = searchView(R.id.fragment_create_post_parallax_create_wine_country_value, v, TextView.class);
        // An existing wine without a country hides the row entirely, while in new-wine mode the
        // row stays clickable even when the draft has no country yet.
        if (postData.getWine() != null) {
            if (postData.getWine().getAddress() != null && postData.getWine().getAddress().getCountry() != null) {
                countryValue.setText(postData.getWine().getAddress().getCountry().getName());
            } else {
                countryLayout.setVisibility(View.GONE);
            }
        } else {
            if (wineData.getAddress() != null && wineData.getAddress().getCountry() != null) {
                countryValue.setText(wineData.getAddress().getCountry().getName());
            }
            countryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCountryClick();
                }
            });
        }

        grapesLayout = searchView(R.id.fragment_create_post_parallax_create_wine_grapes, v);
        grapesLabel = searchView(R.id.fragment_create_post_parallax_create_wine_grapes_label, v, TextView.class);
        grapesValue = searchView(R.id.fragment_create_post_parallax_create_wine_grapes_value, v, TextView.class);
        // The grape label is computed after layout because generateGrapeLabel compares text width
        // with getMeasuredWidth(); before layout that width is 0, so any list of two or more
        // grapes would fall back to the count string.
        ViewUtils.addOnGlobalLayoutListener(v, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (postData.getWine() == null) {
                    grapesLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleGrapesClick();
                        }
                    });

                    if (wineData.getGrapes() != null && !wineData.getGrapes().isEmpty()) {
                        grapesValue.setText(generateGrapeLabel(wineData.getGrapes(), grapesValue));
                    }
                } else {
                    if (postData.getWine().getGrapes() != null && !postData.getWine().getGrapes().isEmpty()) {
                        grapesValue.setText(generateGrapeLabel(postData.getWine().getGrapes(), grapesValue));
                    } else {
                        grapesLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        colorLayout = searchView(R.id.fragment_create_post_parallax_create_wine_color, v);
        colorLabel = searchView(R.id.fragment_create_post_parallax_create_wine_color_label, v, TextView.class);
        colorValue = searchView(R.id.fragment_create_post_parallax_create_wine_color_value, v, TextView.class);
        //Always enable colors selection even if wine already exists

        colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleColorClick();
            }
        });
        // The color text is looked up as a string resource named exactly like the enum constant,
        // so NONE would need a string named NONE; getIdentifier returns 0 when no such resource
        // exists, and the text is then left as laid out.
        if (postData.getColor() != null) {
            int id = getResources().getIdentifier(postData.getColor().name(), "string", getActivity().getPackageName());
            if (id > 0) {
                colorValue.setText(getString(id));
            }
        }

        productorLayout = searchView(R.id.fragment_create_post_parallax_create_wine_productor, v);
        productorLabel = searchView(R.id.fragment_create_post_parallax_create_wine_productor_label, v, TextView.class);
        productorValue = searchView(R.id.fragment_create_post_parallax_create_wine_productor_value, v, TextView.class);
        // Producer follows the country pattern, but an empty string also counts as missing and
        // hides the row.
        if (postData.getWine() != null) {
            if (postData.getWine().getProductor() != null && !postData.getWine().getProductor().isEmpty()) {
                productorValue.setText(postData.getWine().getProductor());
            } else {
                productorLayout.setVisibility(View.GONE);
            }
        } else {
            productorValue.setText(wineData.getProductor());
            productorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleProductorClick();
                }
            });
        }

        appellationLayout = searchView(R.id.fragment_create_post_parallax_create_wine_appellation, v);
        appellationLabel = searchView(R.id.fragment_create_post_parallax_create_wine_appellation_label, v, TextView.class);
        appellationValue = searchView(R.id.fragment_create_post_parallax_create_wine_appellation_value, v, TextView.class);
        if (postData.getWine() != null) {
            if (postData.getWine().getAppellation() != null && !postData.getWine().getAppellation().isEmpty()) {
                appellationValue.setText(postData.getWine().getAppellation());
            } else {
                appellationLayout.setVisibility(View.GONE);
            }
        } else {
            appellationValue.setText(wineData.getAppellation());
            appellationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAppellationClick();
                }
            });
        }

        vintageLayout = searchView(R.id.fragment_create_post_parallax_create_wine_vintage, v);
        vintageLabel = searchView(R.id.fragment_create_post_parallax_create_wine_vintage_label, v, TextView.class);
        vintageValue = searchView(R.id.fragment_create_post_parallax_create_wine_vintage_value, v, TextView.class);

        //Always enable vintage selection
        vintageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleVintageClick();
            }
        });
        //A missing vintage is treated as non-vintage (-1)
        if (postData.getVintage() == null) {
            postData.setVintage(-1);
        }
        if (postData.getVintage() == -1) {
            vintageValue.setText(getResources().getString(R.string.not_vintage));
        } else {
            vintageValue.setText(Integer.toString(postData.getVintage()));
        }

        ratingBar = searchView(R.id.fragment_create_post_parallax_create_wine_rating, v, RatingBar.class);
        //Rating is always editable, even if the wine already exists
        if (postData.getRate() == null) {
            postData.setRate(0);
        }
        ratingBar.setProgress(postData.getRate());
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only user changes are stored, and the float rating is truncated, so 3.5 is saved
                // as 3.
                if (fromUser) {
                    postData.setRate((int) rating);
                }
            }
        });
        // On press the parent is told not to intercept touches, so an enclosing scroll container
        // does not take over a horizontal drag on the bar. Release lets it intercept again, and
        // the event is forwarded to the bar's own handler and reported as consumed.
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                v.onTouchEvent(event);
                return true;
            }
        });

        return v;
    }

    /**
     * Every click handler follows the same shape. It builds a content fragment titled with the
     * row's label text, with this fragment as listener, the field tag and the current value, wraps
     * it in AlertDialogNavigationFragmentController and shows it under DIALOG_TAG.
     */
    protected void handleVintageClick() {
        // After onCreateView the vintage is either -1 or a year, so Year never receives null here.
        AlertDialogNavigationFragmentController.newInstance(SelectVintageFragment.newInstance(vintageLabel.getText().toString(), this, VINTAGE_TAG, new Year(postData.getVintage()))).show(getChildFragmentManager(), DIALOG_TAG);
    }

    protected void handleColorClick() {
        AlertDialogNavigationFragmentController.newInstance(SelectWineColorFragment.newInstance(colorLabel.getText().toString(), this, COLOR_TAG, new ParcelableWineColor(postData.getColor()))).show(getChildFragmentManager(), DIALOG_TAG);
    }

    protected void handleAppellationClick() {
        AlertDialogNavigationFragmentController.newInstance(TextFragment.newInstance(appellationLabel.getText().toString(), 150, this, APPELLATION_TAG, wineData.getAppellation())).show(getChildFragmentManager(), DIALOG_TAG);
    }

    protected void handleProductorClick() {
        AlertDialogNavigationFragmentController.newInstance(TextFragment.newInstance(productorLabel.getText().toString(), 150, this, PRODUCTOR_TAG, wineData.getProductor())).show(getChildFragmentManager(), DIALOG_TAG);
    }

    protected void handleGrapesClick() {
        AlertDialogNavigationFragmentController.newInstance(SelectGrapesFragment.newInstance(grapesLabel.getText().toString(), this, GRAPES_TAG, wineData.getGrapes())).show(getChildFragmentManager(), DIALOG_TAG);
    }

    protected void handleNameClick() {
        AlertDialogNavigationFragmentController.newInstance(TextFragment.newInstance(nameLabel.getText().toString(), 150, this, NAME_TAG, wineData.getTitle())).show(getChildFragmentManager(), DIALOG_TAG);
    }

    protected void handleCountryClick() {
        // A draft without an address passes null as the preselected country.
        AlertDialogNavigationFragmentController.newInstance(SelectCountryFragment.newInstance(countryLabel.getText().toString(), this, COUNTRY_TAG, wineData.getAddress() != null ? wineData.getAddress().getCountry() : null)).show(getChildFragmentManager(), DIALOG_TAG);
    }

    /**
     * A single grape returns its name, and null or empty returns null. Two or more are joined with
     * ", " and no trailing separator, for example Merlot and Syrah giving "Merlot, Syrah". When
     * that text measured at the view's text size is wider than the view's content width, the
     * quantity string with the grape count is returned instead.
     */
    private CharSequence generateGrapeLabel(List<Grape> grapes, TextView tv) {
        String s;
        if (grapes != null && !grapes.isEmpty()) {
            if (grapes.size() > 1) {
                StringBuilder text = new StringBuilder();
                int i = 0;

                for (Grape grape : grapes) {
                    text.append(grape.getName());
                    if (i != grapes.size() - 1) {
                        text.append(", ");
                    }
                    i++;
                }

                // Only the TextView's text size is copied onto the Paint used for measuring.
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
        } else {
            s = null;
        }

        return s;
    }

    @Override
    public String getTrackedViewName() {
        return null;
    }

    /**
     * Existing-wine mode and new-wine mode use different layouts, chosen from postData, which
     * therefore must already be set.
     */
    @Override
    protected int getLayoutRes() {
        return postData.getWine() != null ? R.layout.fragment_create_post_parallax_create_wine : R.layout.fragment_create_post_parallax_create_wine_new;
    }

    /**
     * Each text result is capitalized, stored in wineData when a draft exists, and displayed. Only
     * the name case resets its label from the error color to black, and only when the text is
     * non-empty; unknown tags are ignored.
     */
    @Override
    public void onTextReceived(String text, int tag) {
        String s;
        switch (tag) {
            case NAME_TAG:
                s = StringUtils.capitalize(text);
                if (wineData != null) {
                    wineData.setTitle(s);
                }
                nameValue.setText(s);
                if (s != null && !s.isEmpty()) {
                    nameLabel.setTextColor(getResources().getColor(R.color.black));
                }
                break;
            case PRODUCTOR_TAG:
                s = StringUtils.capitalize(text);
                if (wineData != null) {
                    wineData.setProductor(s);
                }
                productorValue.setText(s);
                break;
            case APPELLATION_TAG:
                s = StringUtils.capitalize(text);
                if (wineData != null) {
                    wineData.setAppellation(s);
                }
                appellationValue.setText(s);
                break;
            default:
                break;
        }
    }

    /**
     * choice is cast according to tag, so a dialog must return the matching type for its tag, or
     * the cast throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onSelectionReceived(Object choice, int tag) {
        switch (tag) {
            case COUNTRY_TAG:
                countryValue.setText(((Country) choice).getName());
                if (wineData != null) {
                    // A new Address holding only the country replaces any address the draft had,
                    // and the label color reset happens only when a draft exists.
                    wineData.setAddress(new Address(null, null, (Country) choice, null, null, null));
                    countryLabel.setTextColor(getResources().getColor(R.color.black));
                }
                break;
            case GRAPES_TAG:
                grapesValue.setText(generateGrapeLabel((List<Grape>) choice, grapesValue));
                if (wineData != null) {
                    wineData.setGrapes((List<Grape>) choice);
                }
                break;
            case VINTAGE_TAG:
                // A year of 0 is treated as no choice, so neither the display nor postData
                // changes. -1 shows the non-vintage text, while a value such as 2015 is shown as
                // "2015" and stored.
                if (((Year) choice).getYear() != 0) {
                    if (((Year) choice).getYear() == -1) {
                        vintageValue.setText(getResources().getString(R.string.not_vintage));
                    } else {
                        vintageValue.setText(Integer.toString(((Year) choice).getYear()));
                    }
                }
                if (postData != null && ((Year) choice).getYear() != 0) {
                    postData.setVintage(((Year) choice).getYear());
                    vintageLabel.setTextColor(getResources().getColor(R.color.black));
                }
                break;
            case COLOR_TAG:
                // A null wine color leaves the displayed text as it was, but postData still
                // receives null, which checkForm then reports as missing.
                if (((ParcelableWineColor) choice).getWineColor() != null) {
                    int id = getResources().getIdentifier(((ParcelableWineColor) choice).getWineColor().name(), "string", getActivity().getPackageName());
                    if (id > 0) {
                        colorValue.setText(getString(id));
                    }
                }
                if (postData != null) {
                    postData.setColor(((ParcelableWineColor) choice).getWineColor());
                    colorLabel.setTextColor(getResources().getColor(R.color.black));
                }
                break;
        }
    }

    public PostData getPostData() {
        return postData;
    }

    public void setPostData(PostData postData) {
        this.postData = postData;
    }

    /**
     * Validation runs first; with a draft the wine is created before moving on, otherwise the post
     * already has its wine and the next step is pushed directly.
     */
    @Override
    public void handleOkClick() {
        if (checkForm()) {
            if (wineData != null) {
                createWine();
            } else {
                pushNextStep();
            }
        }
    }

    /**
     * Nothing happens unless the context fragment is a CreatePostParallaxFragment, which owns the
     * parallax stack.
     */
    private void pushNextStep() {
        if (getContextFragment() instanceof CreatePostParallaxFragment) {
            ((CreatePostParallaxFragment) getContextFragment()).pushParallax(CreatePostParallaxInfoFragment.newInstance(postData));
        }

    }

    /**
     * The connected user's token is attached to the draft before the asynchronous addWine call.
     * super.onResult runs first in the callback.
     */
    private void createWine() {
        if (wineService == null) {
            wineService = DependencyInjectorHelper.inject(IWineService.class);
        }

        if (userManager == null) {
            userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }

        wineData.setToken(userManager.getConnectedUser().getToken());
        wineService.addWine(wineData, new AbstractPWTaskResultListener<WineResult>() {
            @Override
            public void onResult(TaskResponse<WineResult> response) {
                super.onResult(response);
                // On success the created wine becomes the post's wine and the flow advances; on
                // any exception a network error is displayed and the user stays on this step.
                if (response.getException() == null) {
                    postData.setWine(response.getResult().getWine());
                    pushNextStep();

                } else {
                    displayErrorMessage(R.string.message_network_error, true);
                }
            }
        });
    }

    /**
     * Each check runs without stopping at the first failure, so every missing field gets its label
     * colored pw_error at once and a single message is shown. Draft fields are checked only when
     * wineData exists, and WineColor.NONE counts as missing just like null.
     */
    private boolean checkForm() {
        boolean valid = true;
        if (wineData != null) {
            if (wineData.getTitle() == null || wineData.getTitle().isEmpty()) {
                nameLabel.setTextColor(getResources().getColor(R.color.pw_error));
                valid = false;
            }

            if (wineData.getAddress() == null || wineData.getAddress().getCountry() == null || wineData.getAddress().getCountry().getName() == null) {
                countryLabel.setTextColor(getResources().getColor(R.color.pw_error));
                valid = false;
            }
        }
        if (postData != null) {
            if (postData.getColor() == null || postData.getColor() == WineColor.NONE) {
                colorLabel.setTextColor(getResources().getColor(R.color.pw_error));
                valid = false;
            }
            if (postData.getVintage() == null) {
                vintageLabel.setTextColor(getResources().getColor(R.color.pw_error));
                valid = false;
            }
        }
        if (!valid) {
            displayErrorMessage(R.string.fill_all_marked_fields, true);
        }
        return valid;
    }

    /**
     * Both objects are saved as parcelables so onReceiveBundle can rebuild the form after
     * recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(WINE_DATA_BUNDLE_KEY, wineData);
        outState.putParcelable(POST_DATA_BUNDLE_KEY, postData);
    }

    /**
     * Bundle values fill only fields that are still null, so objects set through newInstance or
     * the setters take precedence over saved state.
     */
    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        if (wineData == null) {
            wineData = bundle.getParcelable(WINE_DATA_BUNDLE_KEY);
        }
        if (postData == null) {
            postData = bundle.getParcelable(POST_DATA_BUNDLE_KEY);
        }
    }

    public WineData getWineData() {
        return wineData;
    }

    public void setWineData(WineData wineData) {
        this.wineData = wineData;
    }
}

/*
 * Shows a wine's details in the content pane of the parallax wine screen. onCreateView looks up
 * every row once, and loadWineData then fills each row from the held Wine or hides it when the
 * value is missing. The parent WineParallaxFragment pushes fetched wines in through setWine, and
 * the button clicks and the reload callback are sent back through getParentFragment, so this
 * fragment must be hosted as that parent's child. A loading fragment covers the view until a wine
 * is present. A fetch error replaces it with the no-connection fragment, whose reload asks the
 * parent to fetch again. The wine and post survive recreation through the bundle under the two
 * keys.
 */
package com.norbetec.pictawine.application.wines;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.trackings.TrackedFragment;
import com.zaltarix.libraries.ui.component.classes.DGButton;
import com.zaltarix.libraries.ui.component.classes.DGTextView;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.presentationfragments.INoConnectionFragmentListener;
import com.norbetec.pictawine.application.presentationfragments.LoadingFragment;
import com.norbetec.pictawine.application.presentationfragments.NoConnectionFragment;
import com.norbetec.pictawine.domains.classes.posts.Post;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.classes.wines.Wine;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

import java.text.DecimalFormat;
import java.util.Currency;

public class WineParallaxContentFragment extends TrackedFragment implements INoConnectionFragmentListener {

    /**
     * Keys under which onSaveInstanceState writes and onReceiveBundle reads the wine and post;
     * both methods must use the same key for each value.
     */
    public static String WINE_PARALLAX_CONTENT_WINE_BUNDLE_KEY = "WINE_PARALLAX_CONTENT_WINE";
    public static String WINE_PARALLAX_CONTENT_POST_BUNDLE_KEY = "WINE_PARALLAX_CONTENT_POST";

    private RatingBar ratingBar;

    private RelativeLayout countryLayout;
    private RelativeLayout grapesLayout;
    private RelativeLayout colorLayout;
    private RelativeLayout productorLayout;
    private RelativeLayout appellationLayout;
    private RelativeLayout vintageLayout;
    private RelativeLayout harmonyLayout;

    private DGTextView countryTitle;
    private DGTextView countryValue;

    private DGTextView grapesTitle;
    private DGTextView grapesValue;

    private DGTextView colorTitle;
    private DGTextView colorValue;

    private DGTextView productorTitle;
    private DGTextView productorValue;

    private DGTextView appellationTitle;
    private DGTextView appellationValue;

    private DGTextView vintageTitle;
    private DGTextView vintageValue;

    private DGTextView consumedPriceValue;
    private DGTextView globalPriceValue;

    private DGTextView harmonyTitle;
    private DGTextView harmonyValue;

    private DGButton findWineButton;
    private DGButton editWineButton;

    /**
     * Stays null until setWine or onReceiveBundle sets it; loadWineData does nothing while it is
     * null.
     */
    private Wine wine;
    /**
     * Set by the parent through setPost before display; its owner is one of the two checks that
     * decide whether the edit button shows.
     */
    private Post post;

    /**
     * Filled on first use by getUserManager and reused afterwards.
     */
    private IUserManager userManager;

    /**
     * Built through the dependency injector instead of a constructor; the parent supplies the post
     * afterwards with setPost.
     */
    public static WineParallaxContentFragment newInstance() {
        return DependencyInjectorHelper.inject(WineParallaxContentFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the layout named by getLayoutRes; every searchView below looks
        // up a child of this view, so this call must come first.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        this.ratingBar = searchView(R.id.fragment_wine_parallax_content_rating, v, RatingBar.class);

        this.countryLayout = searchView(R.id.fragment_wine_parallax_content_country_layout, v, RelativeLayout.class);
        this.countryTitle = searchView(R.id.fragment_wine_parallax_content_country_title, v, DGTextView.class);
        // The separator is appended each time the view is created, so a title of "Country" is
        // shown as "Country :".
        this.countryTitle.append(" :");
        this.countryValue = searchView(R.id.fragment_wine_parallax_content_country_value, v, DGTextView.class);

        this.grapesLayout = searchView(R.id.fragment_wine_parallax_content_grapes_layout, v, RelativeLayout.class);
        this.grapesTitle = searchView(R.id.fragment_wine_parallax_content_grapes_title, v, DGTextView.class);
        this.grapesTitle.append(" :");
        this.grapesValue = searchView(R.id.fragment_wine_parallax_content_grapes_value, v, DGTextView.class);

        this.colorLayout = searchView(R.id.fragment_wine_parallax_content_color_layout, v, RelativeLayout.class);
        this.colorTitle = searchView(R.id.fragment_wine_parallax_content_color_title, v, DGTextView.class);
        this.colorTitle.append(" :");
        this.colorValue = searchView(R.id.fragment_wine_parallax_content_color_value, v, DGTextView.class);

        this.productorLayout = searchView(R.id.fragment_wine_parallax_content_productor_layout, v, RelativeLayout.class);
        this.productorTitle = searchView(R.id.fragment_wine_parallax_content_productor_title, v, DGTextView.class);
        this.productorTitle.append(" :");
        this.productorValue = searchView(R.id.fragment_wine_parallax_content_productor_value, v, DGTextView.class);

        this.appellationLayout = searchView(R.id.fragment_wine_parallax_content_appellation_layout, v, RelativeLayout.class);
        this.appellationTitle = searchView(R.id.fragment_wine_parallax_content_appellation_title, v, DGTextView.class);
        this.appellationTitle.append(" :");
        this.appellationValue = searchView(R.id.fragment_wine_parallax_content_appellation_value, v, DGTextView.class);

        this.vintageLayout = searchView(R.id.fragment_wine_parallax_content_vintage_layout, v, RelativeLayout.class);
        this.vintageTitle = searchView(R.id.fragment_wine_parallax_content_vintage_title, v, DGTextView.class);
        this.vintageTitle.append(" :");
        this.vintageValue = searchView(R.id.fragment_wine_parallax_content_vintage_value, v, DGTextView.class);

        this.consumedPriceValue = searchView(R.id.fragment_wine_parallax_content_consumed_price_value, v, DGTextView.class);
        this.globalPriceValue = searchView(R.id.fragment_wine_parallax_content_global_price_value, v, DGTextView.class);

        this.harmonyLayout = searchView(R.id.fragment_wine_parallax_content_harmony_layout, v, RelativeLayout.class);
        this.harmonyTitle = searchView(R.id.fragment_wine_parallax_content_harmony_title, v, DGTextView.class);
        this.harmonyTitle.append(" :");
        this.harmonyValue = searchView(R.id.fragment_wine_parallax_content_harmony_value, v, DGTextView.class);

        this.findWineButton = searchView(R.id.fragment_wine_parallax_content_find_wine_button, v, DGButton.class);
        // Clicks go to the parent fragment; the cast throws ClassCastException if this fragment is
        // not a child of WineParallaxFragment.
        this.findWineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WineParallaxFragment) getParentFragment()).handleFindWineButtonClick();
            }
        });
        this.editWineButton = searchView(R.id.fragment_wine_parallax_content_edit_wine_button, v, DGButton.class);
        this.editWineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WineParallaxFragment) getParentFragment()).handleEditWineButtonClick();
            }
        });

        // With no wine yet, as on a first display before the fetch returns, a loading fragment is
        // shown, and loadWineData dismisses it once a wine is set. A wine restored from the bundle
        // fills the rows at once.
        if (this.wine == null) {
            presentFragment(LoadingFragment.newInstance());
        }
        loadWineData();
        return v;
    }

    /**
     * Injects the manager on the first call and caches it, so later calls return the same
     * instance.
     */
    public IUserManager getUserManager() {
        if (this.userManager == null) {
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        return this.userManager;
    }

    private User getConnectedUser() {
        return this.getUserManager().getConnectedUser();
    }

    /**
     * Writes to the view fields set in onCreateView, so the view must already exist. It is called
     * from onCreateView and from setWine when reload is true.
     */
    private void loadWineData() {
        if (this.wine != null) {
            // When the wine has no rate, the bar is left untouched and keeps its previous value.
            if (this.wine.getRate() != null) {
                this.ratingBar.setRating(this.wine.getRate().floatValue());
            }
            // Each row shows when its value is present and is hidden otherwise.
            if (this.wine.getAddress() != null && this.wine.getAddress().getCountry() != null) {
                this.countryValue.setText(this.wine.getAddress().getCountry().getName());
                this.countryLayout.setVisibility(View.VISIBLE);
            } else {
                this.countryLayout.setVisibility(View.GONE);
            }
            if (this.wine.getGrapes() != null && !this.wine.getGrapes().isEmpty()) {
                StringBuilder sb = new StringBuilder();
                // Joins grape names with ", " and leaves no trailing separator, so grapes A, B and
                // C give "A, B, C".
                for (int i = 0; i < this.wine.getGrapes().size(); i++) {
                    sb.append(this.wine.getGrape(i).getName());
                    if (i != this.wine.getGrapes().size() - 1) {
                        sb.append(", ");
                    }
                }
                this.grapesValue.setText(sb.toString());
                this.grapesLayout.setVisibility(View.VISIBLE);
            } else {
                this.grapesLayout.setVisibility(View.GONE);
            }
            if (this.wine.getColors() != null && !this.wine.getColors().isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < this.wine.getColors().size(); i++) {
                    // Each color constant's name is looked up as a string resource of the same
                    // name in the app package. getIdentifier returns 0 for a name with no matching
                    // resource, and getString then throws Resources.NotFoundException, so every
                    // constant needs its string.
                    sb.append(getString(getResources().getIdentifier(this.wine.getColor(i).name(), "string", this.getActivity().getPackageName())));
                    if (i != this.wine.getColors().size() - 1) {
                        sb.append(", ");
                    }
                }
                this.colorValue.setText(sb.toString());
                this.colorLayout.setVisibility(View.VISIBLE);
            } else {
                this.colorLayout.setVisibility(View.GONE);
            }
            if (this.wine.getProductor() != null && !this.wine.getProductor().isEmpty()) {
                this.productorValue.setText(this.wine.getProductor());
                this.productorLayout.setVisibility(View.VISIBLE);
            } else {
                this.productorLayout.setVisibility(View.GONE);
            }
            if (this.wine.getAppellation() != null && !this.wine.getAppellation().isEmpty()) {
                this.appellationValue.setText(this.wine.getAppellation());
                this.appellationLayout.setVisibility(View.VISIBLE);
            } else {
                this.appellationLayout.setVisibility(View.GONE);
            }
            if (this.wine.getVintage() != null && !this.wine.getVintage().isEmpty()) {
                this.vintageValue.setText(this.wine.getVintage());
                this.vintageLayout.setVisibility(View.VISIBLE);
            } else {
                this.vintageLayout.setVisibility(View.GONE);
            }

            // One currency formatter for the default locale is reused for both prices. Its
            // currency is switched to each price's own code before formatting, so a value of 12.5
            // with code EUR is shown with the euro symbol in locale style. Currency.getInstance
            // throws IllegalArgumentException for an unknown code, and a missing price shows "-".
            DecimalFormat df = (DecimalFormat) DecimalFormat.getCurrencyInstance();
            if (this.wine.getPrice() != null) {
                df.setCurrency(Currency.getInstance(this.wine.getPrice().getCurrency().getCode()));
                this.consumedPriceValue.setText(df.format(this.wine.getPrice().getValue()));
            } else {
                this.consumedPriceValue.setText("-");
            }
            if (this.wine.getAvgPrice() != null) {
                df.setCurrency(Currency.getInstance(this.wine.getAvgPrice().getCurrency().getCode()));
                this.globalPriceValue.setText(df.format(this.wine.getAvgPrice().getValue()));
            } else {
                this.globalPriceValue.setText("-");
            }

            if (this.wine.getHarmony() != null && !this.wine.getHarmony().isEmpty()) {
                this.harmonyValue.setText(this.wine.getHarmony());
                this.harmonyLayout.setVisibility(View.VISIBLE);
            } else {
                this.harmonyLayout.setVisibility(View.GONE);
            }

            // The edit button shows only when the connected user owns the wine or the post. This
            // needs a connected user, and it needs a post whenever the wine-owner check fails,
            // because the second operand is evaluated only then.
            if ((this.getConnectedUser().equals(this.wine.getOwner())) || (this.getConnectedUser().equals(this.post.getOwner()))) {
                this.editWineButton.setVisibility(View.VISIBLE);
            } else {
                this.editWineButton.setVisibility(View.GONE);
            }

            // Removes the loading or no-connection fragment shown by presentFragment now that the
            // data is on screen.
            this.dismissFragment();
        }
    }

    public Wine getWine() {
        return this.wine;
    }

    /**
     * Same as the three-argument form with reload set to true.
     */
    public void setWine(Wine w, Exception e) {
        this.setWine(w, e, true);
    }

    /**
     * An exception shows the no-connection fragment and keeps the previous wine. A null wine with
     * no exception is ignored. Otherwise the wine is stored, and the rows are redrawn only when
     * reload is true; the parent passes false after a favorite toggle.
     */
    public void setWine(Wine w, Exception e, boolean reload) {
        if (e != null) {
            presentFragment(NoConnectionFragment.newInstance(this));
        } else if (w != null) {
            this.wine = w;
            if (reload) {
                this.loadWineData();
            }
        }
    }

    @Override
    public String getTrackedViewName() {
        return "Wine";
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_wine_parallax_content;
    }

    /**
     * Called by the no-connection fragment's reload. The parent fetches again and its callback
     * comes back through setWine.
     */
    @Override
    public void onReload() {
        ((WineParallaxFragment) this.getParentFragment()).refreshWine();
    }

    /**
     * Wine and Post are stored as parcelables, so onReceiveBundle can restore both with the same
     * keys.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(WineParallaxContentFragment.WINE_PARALLAX_CONTENT_WINE_BUNDLE_KEY, this.wine);
        outState.putParcelable(WineParallaxContentFragment.WINE_PARALLAX_CONTENT_POST_BUNDLE_KEY, this.post);
    }

    /**
     * A key that was never written gives null, which leaves the fragment waiting on the loading
     * fragment until the parent supplies a wine.
     */
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        this.wine = bundle.getParcelable(WineParallaxContentFragment.WINE_PARALLAX_CONTENT_WINE_BUNDLE_KEY);
        this.post = bundle.getParcelable(WineParallaxContentFragment.WINE_PARALLAX_CONTENT_POST_BUNDLE_KEY);
    }

    public void setPost(Post p) {
        this.post = p;
    }

}

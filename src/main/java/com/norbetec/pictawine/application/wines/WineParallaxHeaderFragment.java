/*
 * Shows a wine's header: the cover as background, the round picture, the title, a comma-separated
 * list of localized color names and a favorite toggle. The wine arrives through setWine or is read
 * from a bundle in onReceiveBundle, and onSaveInstanceState writes it back under the same key.
 * Both onCreateView and setWine call refreshView, which fills the views only once they have been
 * looked up, so the wine may be supplied before or after the view exists. Clicks on the favorite
 * button are passed to the parent fragment when it is one of the two known parent types.
 */
package com.norbetec.pictawine.application.wines;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.utils.DimensionUtils;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfo;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfoType;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.component.classes.DGButton;
import com.zaltarix.libraries.ui.component.classes.DGTextView;
import com.zaltarix.libraries.ui.webcomponent.classes.WebImageView;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.domains.classes.wines.Wine;

public class WineParallaxHeaderFragment extends AbstractFragment {

    /**
     * Bundle key shared by onSaveInstanceState and onReceiveBundle, so both must use this same
     * constant.
     */
    public static String WINE_PARALLAX_HEADER_WINE_BUNDLE_KEY = "WINE_PARALLAX_HEADER_WINE";

    private WebImageView background;
    private WebImageView picture;
    private DGTextView title;
    private DGTextView color;
    private DGButton favorite;

    private Wine wine;

    public static WineParallaxHeaderFragment newInstance() {
        // No wine is set here; callers supply it afterwards through setWine or through the bundle.
        return DependencyInjectorHelper.inject(WineParallaxHeaderFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass supplies the root view, and every field below is looked up inside it.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        this.background = searchView(R.id.fragment_wine_parallax_header_background, v, WebImageView.class);
        this.picture = searchView(R.id.fragment_wine_parallax_header_picture, v, WebImageView.class);
        this.title = searchView(R.id.fragment_wine_parallax_header_wine_name, v, DGTextView.class);
        this.color = searchView(R.id.fragment_wine_parallax_header_wine_color, v, DGTextView.class);
        this.favorite = searchView(R.id.fragment_wine_parallax_header_wine_favorite, v, DGButton.class);
        // Only the left padding is set, 10 dp converted to pixels for this activity; the other
        // three sides are zero.
        this.favorite.setPadding(DimensionUtils.convertDpToPxSize(getActivity(), 10.0F), 0, 0, 0);
        this.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until wine is set. The button flips to the inverse of the current
                // liked value before the parent handles the click.
                if(wine == null) {
                    return;
                }
                favorite.setSelected(!wine.getLiked());
                // With any other parent, or none, the click only flips the button's selected
                // state.
                if(getParentFragment() instanceof WineParallaxFragment) {
                    ((WineParallaxFragment) getParentFragment()).handleFavoriteButtonClick();
                } else if(getParentFragment() instanceof EditWineParallaxFragment) {
                    ((EditWineParallaxFragment) getParentFragment()).handleFavoriteButtonClick();
                }
            }
        });

        // A wine set before the view existed was only stored, because refreshView skipped it, so
        // the view is filled now.
        if(this.wine != null) {
            this.refreshView();
        }

        return v;
    }

    private void refreshView() {
        // The views are null until onCreateView runs, and title stands in for all of them. Callers
        // must ensure wine is non-null, because it is dereferenced without a check.
        if(this.title != null) {
            if (this.wine.getCover() != null) {
                try {
                    HttpRequest request = new HttpRequest(this.wine.getCover());
                    HttpCacheInfo cacheInfo = new HttpCacheInfo();
                    cacheInfo.setCacheDuration(86400);
                    cacheInfo.setType(HttpCacheInfoType.HEAVY);
                    request.setCacheInfo(cacheInfo);
                    // A failure to build or start the request is logged and does not stop the rest
                    // of the header from being filled.
                    this.background.loadImage(request);
                } catch (Exception e) {
                    LogManager.e(e);
                }
            }
            // Same request setup as the cover, aimed at the round picture view.
            if (this.wine.getRoundPicture() != null) {
                try {
                    HttpRequest request = new HttpRequest(this.wine.getRoundPicture());
                    HttpCacheInfo cacheInfo = new HttpCacheInfo();
                    cacheInfo.setCacheDuration(86400);
                    cacheInfo.setType(HttpCacheInfoType.HEAVY);
                    request.setCacheInfo(cacheInfo);
                    this.picture.loadImage(request);
                } catch (Exception e) {
                    LogManager.e(e);
                }
            }
            // With a null title the previous text stays; the view is not cleared.
            if (this.wine.getTitle() != null) {
                this.title.setText(this.wine.getTitle());
            }
            if (this.wine.getColors() != null && !this.wine.getColors().isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < this.wine.getColors().size(); i++) {
                    // Each color constant's name() is used as the name of a string resource. If
                    // there is no such resource, getIdentifier returns 0 and getString throws. For
                    // two colors, index 0 appends the first name and ", ", and index 1 appends
                    // only the second name.
                    sb.append(getString(getResources().getIdentifier(
                            this.wine.getColor(i).name(), "string", getActivity().getPackageName())));
                    if (i != this.wine.getColors().size() - 1) {
                        sb.append(", ");
                    }
                }
                this.color.setText(sb.toString());
            }
            // The button's selected state mirrors the stored liked value, which matches the
            // inverse that the click handler sets before the parent acts.
            this.favorite.setSelected(this.wine.getLiked());
        }
    }

    public Wine getWine() {
        return this.wine;
    }

    public void setWine(Wine wine) {
        // A null argument is ignored, so the earlier wine and the views showing it stay as they
        // are.
        if(wine != null) {
            this.wine = wine;
            this.refreshView();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_wine_parallax_header;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(WineParallaxHeaderFragment.WINE_PARALLAX_HEADER_WINE_BUNDLE_KEY, this.wine);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        // The stored wine is replaced with whatever the bundle holds under the key, which is null
        // if the key is absent. onCreateView then skips filling the view.
        this.wine = bundle.getParcelable(WineParallaxHeaderFragment.WINE_PARALLAX_HEADER_WINE_BUNDLE_KEY);
    }
}

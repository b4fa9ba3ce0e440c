/*
 * Builds a tab controller holding two favourite lists for the same user: posts first, then venues.
 * Each tab gets a white background and an icon pair for its plain and selected states. The
 * controller supplies a navigation bar title and its own layout.
 */
package com.norbetec.pictawine.application.favorites;

import android.content.Context;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.navigation.classes.tabbar.TabBarFragmentController;
import com.zaltarix.libraries.ui.navigation.classes.tabbar.TabItem;
import com.norbetec.pictawine.R;

public class FavoritesFragment extends TabBarFragmentController {

    public static FavoritesFragment newInstance(Integer userId) {
        // The same user id goes to both child lists, so both tabs always show one user's
        // favourites.
        FavoritesFragment ff = DependencyInjectorHelper.inject(FavoritesFragment.class);


        // The posts tab is added first.
        TabItem tabItemFavoritePosts = new TabItem(FavoritePostsFragment.newInstance(userId));
        tabItemFavoritePosts.setBackgroundRes(R.color.white);
        tabItemFavoritePosts.setDrawableRes(R.drawable.ic_gray_wine);
        tabItemFavoritePosts.setSelectedDrawableRes(R.drawable.ic_pink_wine);
        ff.addTab(tabItemFavoritePosts);


        // The venues tab is added second.
        TabItem tabItemFavoriteVenues = new TabItem(FavoriteVenuesFragment.newInstance(userId));
        tabItemFavoriteVenues.setBackgroundRes(R.color.white);
        tabItemFavoriteVenues.setDrawableRes(R.drawable.btn_location_off);
        tabItemFavoriteVenues.setSelectedDrawableRes(R.drawable.btn_location_on);
        ff.addTab(tabItemFavoriteVenues);

        return ff;
    }

    @Override
    public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem item = new NavigationBarItem();
        item.setTitle(R.string.favorites);
        return item;
    }

    /*-------------*/
	/* OVERRIDE METHODS  */
	/*-------------*/

    @Override
    protected int getLayoutRes() {
        // Layout resource that hosts the tab bar and the content of the selected tab.
        return R.layout.fragment_favorites;
    }

}

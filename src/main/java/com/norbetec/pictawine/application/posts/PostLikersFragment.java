/*
 * Lists the users who liked a post, using the paginated list base class but taking rows from the
 * post's own likers list instead of a request. The first page request presents a loading fragment.
 * The load and error callbacks dismiss it and, when the list is empty, present a no-result or
 * no-connection screen. The no-connection screen calls onReload, which clears the adapter and asks
 * for data again. Rows are drawn by PostLikerCellDrawer, a tap opens that user's profile, and the
 * post is saved to and restored from the instance bundle.
 */
package com.norbetec.pictawine.application.posts;

import android.content.Context;
import android.os.Bundle;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.list.classes.adapters.AppendableListAdapter;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableListAdapter;
import com.zaltarix.libraries.ui.list.interfaces.adapters.ICellDrawer;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.lists.AbstractPWPaginableListFragment;
import com.norbetec.pictawine.application.presentationfragments.INoConnectionFragmentListener;
import com.norbetec.pictawine.application.presentationfragments.LoadingFragment;
import com.norbetec.pictawine.application.presentationfragments.NoConnectionFragment;
import com.norbetec.pictawine.application.presentationfragments.NoResultFragment;
import com.norbetec.pictawine.application.profile.ProfileParallaxFragment;
import com.norbetec.pictawine.domains.classes.posts.Post;
import com.norbetec.pictawine.domains.classes.users.User;

public class PostLikersFragment extends AbstractPWPaginableListFragment implements INoConnectionFragmentListener {

    public static String POST_LIKERS_POST_BUNDLE_KEY = "POST_LIKERS_POST";

    /**
     * Post whose likers are listed; requestData dereferences it, so it must be set through
     * newInstance or restored before data is requested.
     */
    private Post post;

    public static PostLikersFragment newInstance(Post post) {
        PostLikersFragment plf = DependencyInjectorHelper.inject(PostLikersFragment.class);
        plf.setPost(post);
        return plf;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    @Override
    public void requestData(PaginableListAdapter anAdapter, int page) {
        // Only the first page shows the loading screen, so later page loads do not cover rows
        // already listed.
        if (page == 1) {
            presentFragment(LoadingFragment.newInstance());
        }
        // Appends the post's likers list as it is held in memory; no request is made here.
        anAdapter.appendPage(post.getLikers(), null);
    }

    @Override
    public void onExceptionOccurred(AppendableListAdapter adapter, Exception e) {
        super.onExceptionOccurred(adapter, e);
        // The loading screen is dismissed first. The no-connection screen appears only when
        // nothing is listed yet, so an error on a later page keeps the existing rows visible.
        dismissFragment();
        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
            presentFragment(NoConnectionFragment.newInstance(this));
        }
    }

    @Override
    public void onDataLoaded(AppendableListAdapter adapter, int countData) {
        super.onDataLoaded(adapter, countData);
        dismissFragment();
        // The no-result screen is shown only when the adapter is empty and this load added no
        // rows, as for a post with no likers.
        if ((adapter.getItems() == null || adapter.getItems().isEmpty()) && countData == 0) {
            presentFragment(NoResultFragment.newInstance());
        }
    }

    @Override
    public void onCellClick(AppendableListAdapter adapter, int index) {
        super.onCellClick(adapter, index);
        // The index is read from this fragment's adapter, whose items come from the likers list
        // and are cast to User.
        User userClicked = (User) getAdapter().getItem(index);
        getNavigationFragmentController().pushFragment(ProfileParallaxFragment.newInstance(userClicked), new FragmentControllerOptions(true));
    }

    @Override
    protected ICellDrawer createCellDrawer() {
        return new PostLikerCellDrawer(getActivity());
    }

    @Override
    public String getTrackedViewName() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_post_likers;
    }

    @Override
    public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem item = new NavigationBarItem();
        item.setTitle(R.string.like_mentions);
        return item;
    }

    @Override
    public void onReload() {
        // Clearing first drops all rows, so the following request starts from an empty list.
        getAdapter().clear();
        getAdapter().requestDataForNextPage();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved under its own key; onReceiveBundle reads the same key back.
        outState.putParcelable(POST_LIKERS_POST_BUNDLE_KEY, post);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);

        post = bundle.getParcelable(POST_LIKERS_POST_BUNDLE_KEY);
    }
}

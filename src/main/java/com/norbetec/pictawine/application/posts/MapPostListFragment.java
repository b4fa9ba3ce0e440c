/*
 * Lists a given set of posts in a three-column grid, each post drawn by PostCellDrawer, under the
 * map title. newInstance stores the list. configureAdapter appends it to the adapter in one go and
 * then drops the fragment's own reference, so afterwards getPosts returns null and only the
 * adapter holds the data. Tapping a cell pushes a PostDetailLiteFragment for that post onto the
 * navigation controller.
 */
package com.norbetec.pictawine.application.posts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.list.classes.adapters.AppendableListAdapter;
import com.zaltarix.libraries.ui.list.classes.fragments.AbstractAppendableListFragment;
import com.zaltarix.libraries.ui.list.interfaces.adapters.ICellDrawer;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.domains.classes.posts.Post;

import java.util.List;

public class MapPostListFragment extends AbstractAppendableListFragment {

    private List<Post> posts;

    public static MapPostListFragment newInstance(List<Post> posts) {
        MapPostListFragment fragment = DependencyInjectorHelper.inject(MapPostListFragment.class);
        fragment.setPosts(posts);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return super.onCreateView(inflater, parent, savedInstanceState);
    }

    @Override
    public void onCellClick(AppendableListAdapter appendableListAdapter, int index) {
        // The adapter's items are the posts appended in configureAdapter, which is why the cast
        // matches.
        Post p = (Post) appendableListAdapter.getItem(index);
        this.getNavigationFragmentController().pushFragment(PostDetailLiteFragment.newInstance(p), new FragmentControllerOptions(true));
    }

    @Override
    public int getNumberOfColumns(AppendableListAdapter appendableListAdapter, int rowIndex) {
        // Every row has three columns, whatever rowIndex is.
        return 3;
    }

    @Override
    protected void configureAdapter() {
        super.configureAdapter();
        // All posts are appended at once. Clearing the field afterwards means a later setPosts
        // changes nothing on screen unless configureAdapter runs again.
        this.getAdapter().appendData(this.posts, null);
        this.posts = null;
    }

    @Override
    protected ICellDrawer createCellDrawer() {
        return new PostCellDrawer(this.getActivity());
    }

    @Override
    public String getTrackedViewName() {
        // Returns null, so this screen supplies no tracked view name.
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_map_post_list;
    }

    public List<Post> getPosts() {
        return posts;
    }

    public void setPosts(List<Post> posts) {
        this.posts = posts;
    }

    @Override
    public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem item = new NavigationBarItem();
        item.setTitle(R.string.title_map);
        return item;
    }
}

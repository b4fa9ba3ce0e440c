/*
 * Builds a parallax screen for editing a wine post. The factory wires a header fragment showing
 * the post's wine and an edit content fragment built from the same post, then sets the parallax
 * geometry. The navigation bar carries an OK view whose clicks are passed to the content fragment,
 * and the bar is refreshed once the view exists. The post survives recreation through the
 * instance-state bundle. The favorite toggle sends an add or remove request and flips the wine's
 * liked flag only after the server answers OK.
 */
package com.norbetec.pictawine.application.wines;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.navigation.classes.NavigationFragmentController;
import com.zaltarix.libraries.ui.navigation.classes.parallax.ParallaxFragment;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.data.FavoritePostData;
import com.norbetec.pictawine.domains.classes.favorites.FavoriteState;
import com.norbetec.pictawine.domains.classes.posts.Post;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.interfaces.favorites.IFavoriteService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

public class EditWineParallaxFragment extends ParallaxFragment {

    /**
     * The same key is used by onSaveInstanceState and onReceiveBundle, so a restored fragment gets
     * back the post it saved.
     */
    public static String WINE_PARALLAX_POST_BUNDLE_KEY = "WINE_PARALLAX_POST";

    private Post post;

    private IFavoriteService favoriteService;

    private IUserManager userManager;

    public static EditWineParallaxFragment newInstance(Post post) {
        // The instance comes from the injector, not a constructor. The post is set first because
        // both child fragments read it, and a null post fails at post.getWine().
        EditWineParallaxFragment wpf = DependencyInjectorHelper.inject(EditWineParallaxFragment.class);
        wpf.setPost(post);
        WineParallaxHeaderFragment wphf = WineParallaxHeaderFragment.newInstance();
        wphf.setWine(post.getWine());
        wpf.setHeaderFragment(wphf);
        EditWineParallaxContentFragment wpcf = EditWineParallaxContentFragment.newInstance(post);
        wpf.setContentFragment(wpcf);
        wpf.setHeaderHeightPercent(45);
        wpf.setHeaderAcceleration(0.5F);
        wpf.setHeaderHidePercent(0);
        wpf.setAllowsFixHeader(false);
        return wpf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Only the concrete NavigationFragmentController is asked to redraw its bar, which picks
        // up the OK view from getNavigationBarItem; other controller types get no refresh here.
        if (getNavigationFragmentController() instanceof NavigationFragmentController) {
            ((NavigationFragmentController) getNavigationFragmentController()).refreshNavigationBar();
        }
        return v;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressLint("InflateParams")
    public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem item = new NavigationBarItem();
        item.setTitle(R.string.title_wine_detail);
        // Inflating with a null root applies no parent layout params, which is why the
        // InflateParams lint warning is suppressed.
        View v = LayoutInflater.from(context).inflate(R.layout.top_bar_ok_button_view, null);
        item.setRightBarViews(v);
        // The listener sits on the whole inflated view, so a tap anywhere in it counts as OK.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                handleOkClick();
            }
        });
        return item;
    }

    private void handleOkClick() {
        // The click is forwarded only if the content is an EditWineParallaxContentFragment;
        // otherwise it is ignored.
        if (getContentFragment() instanceof EditWineParallaxContentFragment) {
            ((EditWineParallaxContentFragment) getContentFragment()).handleOkClick();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(WINE_PARALLAX_POST_BUNDLE_KEY, this.post);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        // The post from the bundle replaces the one set by newInstance; if the key is absent, the
        // field becomes null.
        this.post = bundle.getParcelable(WINE_PARALLAX_POST_BUNDLE_KEY);
    }

    /**
     * Handle favorite button click
     */
    public void handleFavoriteButtonClick() {
        if (this.userManager == null) {
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        // With no connected user, nothing is sent and nothing changes.
        if (this.userManager.getConnectedUser() != null) {
            if (this.favoriteService == null) {
                this.favoriteService = DependencyInjectorHelper.inject(IFavoriteService.class);
            }
            FavoritePostData favoritePostData = new FavoritePostData();
            favoritePostData.setToken(this.userManager.getConnectedUser().getToken());
            favoritePostData.setPostId(this.post.getId());
            // The request asks for the opposite of the current state: a liked wine sends REMOVE,
            // an unliked one sends ADD.
            favoritePostData.setState(this.post.getWine().getLiked() ? FavoriteState.REMOVE : FavoriteState.ADD);
            this.favoriteService.favoritePost(favoritePostData, new AbstractPWTaskResultListener<CommonResult>() {
                @Override
                public void onResult(TaskResponse<CommonResult> response) {
                    super.onResult(response);
                    // Local state changes only when there is no exception and the code is OK, so a
                    // failed call leaves the liked flag as it was. The result is read only in the
                    // no-exception case.
                    if (response.getException() == null && response.getResult().getCode() == ResultCode.OK) {
                        // After flipping the flag, the same wine is handed back to the header so
                        // it can redraw. The cast relies on newInstance having installed a
                        // WineParallaxHeaderFragment.
                        EditWineParallaxFragment.this.post.getWine().setLiked(!EditWineParallaxFragment.this.post.getWine().getLiked());
                        ((WineParallaxHeaderFragment)EditWineParallaxFragment.this.getHeaderFragment()).setWine(EditWineParallaxFragment.this.post.getWine());
                    }
                }
            });
        }
    }

    public Post getPost() {
        return post;
    }

    /**
     * This only replaces the field; the child fragments built in newInstance keep the post they
     * were given.
     */
    public void setPost(Post post) {
        this.post = post;
    }
}

/*
 * Shows a post's picture as the header image of an editing screen. newInstance obtains the
 * fragment from the dependency injector and stores the post on it. onCreateView finds the
 * WebImageView in the inflated layout and starts a cached load of the picture. The post is written
 * to the saved-state bundle under POST_BUNDLE_KEY and read back in onReceiveBundle, so it survives
 * recreation of the fragment. onCreateView reads the post directly, so a post must be set through
 * newInstance, setPost or the bundle before the view is created.
 */
package com.norbetec.pictawine.application.posts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfo;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfoType;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.webcomponent.classes.WebImageView;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.domains.classes.posts.Post;

public class EditPostParallaxHeaderFragment extends AbstractFragment {

    /**
     * Key shared by onSaveInstanceState and onReceiveBundle; both must use this same string for
     * the post to be restored.
     */
    public static String POST_BUNDLE_KEY = "POST";

    private Post post;
    private WebImageView imageView;

    //<editor-fold desc="Static Methods">
    public static EditPostParallaxHeaderFragment newInstance(Post p) {
        // The instance comes from the injector rather than a constructor, and the post is set on
        // it afterwards.
        EditPostParallaxHeaderFragment fragment = DependencyInjectorHelper.inject(EditPostParallaxHeaderFragment.class);
        fragment.setPost(p);
        return fragment;
    }
    //</editor-fold>

    //<editor-fold desc="AbstractFragment Implementation">

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the layout named by getLayoutRes; the image view is then looked
        // up inside that returned view.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        this.imageView = this.searchView(R.id.fragment_edit_wine_parallax_header_image, v, WebImageView.class);

        // The load runs only when the post has a picture. Any failure while building or loading the
        // request is logged, and the view is still returned.
        if(this.post.getPicture() != null) {
            try {
                HttpRequest request = new HttpRequest(this.post.getPicture());
                HttpCacheInfo info = new HttpCacheInfo();
                // The duration is 60 * 60 * 24 = 86400, and the request uses the HEAVY cache type.
                info.setCacheDuration(60 * 60 * 24);
                info.setType(HttpCacheInfoType.HEAVY);
                request.setCacheInfo(info);
                this.imageView.loadImage(request);
            } catch (Exception e) {
                LogManager.e(e);
            }
        }

        return v;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_edit_wine_parallax_header;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(POST_BUNDLE_KEY, this.post);
    }

    @Override
    protected void onReceiveBundle(Bundle data) {
        super.onReceiveBundle(data);
        // Replaces whatever setPost stored with the bundled post; if the bundle has no entry under
        // the key, getParcelable gives null.
        this.post = data.getParcelable(POST_BUNDLE_KEY);
    }
    //</editor-fold>

    //<editor-fold desc="Getters / Setters">
    public void setPost(Post post) {
        this.post = post;
    }
    //</editor-fold>
}

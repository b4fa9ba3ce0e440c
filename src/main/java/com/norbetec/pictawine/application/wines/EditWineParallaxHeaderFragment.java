/*
 * Shows the cover image of a post's wine as a header. On view creation it finds the WebImageView
 * in its layout and, when the wine has a cover, loads it through an HTTP request with a heavy
 * one-day cache. The post comes from newInstance or from the restored instance-state bundle.
 */
package com.norbetec.pictawine.application.wines;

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

public class EditWineParallaxHeaderFragment extends AbstractFragment {

    public static String POST_BUNDLE_KEY = "POST";

    private WebImageView imageView;
    private Post post;

    public static EditWineParallaxHeaderFragment newInstance(Post post) {
        EditWineParallaxHeaderFragment f = DependencyInjectorHelper.inject(EditWineParallaxHeaderFragment.class);
        f.setPost(post);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The image view is looked up inside the freshly created view v, so the layout from
        // getLayoutRes must contain this id.
        this.imageView = searchView(R.id.fragment_edit_wine_parallax_header_image, v, WebImageView.class);
        // The post must already be set by newInstance or onReceiveBundle. With no cover, no
        // request is made and the view keeps its layout content.
        if (this.post.getWine().getCover() != null) {
            try {
                HttpRequest request = new HttpRequest(this.post.getWine().getCover());
                HttpCacheInfo cacheInfo = new HttpCacheInfo();
                // 24 * 3600 = 86400 seconds.
                cacheInfo.setCacheDuration(24 * 3600); // 1 day
                cacheInfo.setType(HttpCacheInfoType.HEAVY);
                request.setCacheInfo(cacheInfo);
                this.imageView.loadImage(request);
            }
            catch (Exception e) {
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
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        // A restored post replaces whatever newInstance set, and this runs before the view reads
        // it in onCreateView.
        this.post = bundle.getParcelable(POST_BUNDLE_KEY);
    }

    public void setPost(Post post) {
        this.post = post;
    }
}

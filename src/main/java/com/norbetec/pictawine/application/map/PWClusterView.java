/*
 * Map marker view for a cluster of posts: it shows how many items the cluster holds and loads the
 * picture of the first post as its image. Each time the model is set the view is refreshed. The
 * view listener is told the view changed right away, and again when the image load ends, whether
 * it succeeds or fails.
 */
package com.norbetec.pictawine.application.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.maps.classes.clustering.views.ClusterView;
import com.zaltarix.libraries.maps.interfaces.models.IGeolocalizable;
import com.zaltarix.libraries.maps.interfaces.models.IMarker;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfo;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfoType;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.ui.webcomponent.classes.WebImageView;
import com.zaltarix.libraries.ui.webcomponent.interfaces.IWebImageViewListener;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.domains.classes.posts.Post;

import java.util.List;

public class PWClusterView extends ClusterView implements IWebImageViewListener {

    private TextView textView;
    private WebImageView imageView;

    public PWClusterView(Context context) {
        super(context);
    }

    public PWClusterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PWClusterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        // In the layout editor preview none of this setup runs, so the child views stay unset.
        if (!this.isInEditMode()) {
            // The reuse identifier and layout are set before super.init, and the child views are
            // looked up only after it. refreshView then fills them from any model already present.
            this.setReuseIdentifier(PWClusterView.class.getCanonicalName());
            this.setLayoutRes(R.layout.map_post_cluster_view);
            super.init(context, attrs);

            this.textView = (TextView) this.findViewById(R.id.map_post_cluster_view_count);
            this.imageView = (WebImageView) this.findViewById(R.id.map_post_cluster_view_picture);

            this.refreshView();
        }
    }

    @Override
    public void setModel(IGeolocalizable model) {
        super.setModel(model);
        this.refreshView();
    }

    private void refreshView() {
        if (this.getModel() != null) {
            int count = this.getModel().getSize();

            String text;
            // Counts of 100 or more are capped in the text: 150 gives "99+", while 42 gives "42".
            if (count >= 100) {
                text = "99+";
            } else {
                text = Integer.toString(count);
            }
            this.textView.setText(text);

            try {
                // Takes the first of the model's items as a marker and reads its user data as a
                // Post. An empty list, a different type or a null post throws here; the exception
                // is only logged, and the count and listener call still go through.
                Post post = (Post) ((IMarker) (((List) this.getModel().getItems()).get(0))).getUserData();
                HttpRequest request = new HttpRequest(post.getPicture());
                HttpCacheInfo cacheInfo = new HttpCacheInfo();
                cacheInfo.setCacheDuration(24 * 3600);
                cacheInfo.setType(HttpCacheInfoType.HEAVY);
                request.setCacheInfo(cacheInfo);
                this.imageView.loadImage(request, this);
            } catch (Exception e) {
                LogManager.e(e);
            }

            // This first notification comes before the image has loaded; onFinished or onError
            // notifies again.
            if (this.getViewListener() != null) {
                this.getViewListener().onViewModified(this);
            }
        }
    }

    @Override
    public void onFinished(WebImageView webImageView, Bitmap bitmap) {
        if (this.getViewListener() != null) {
            this.getViewListener().onViewModified(this);
        }
    }

    @Override
    public void onError(WebImageView webImageView, Exception exception) {
        if (this.getViewListener() != null) {
            this.getViewListener().onViewModified(this);
        }
    }
}

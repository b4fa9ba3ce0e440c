package com.zaltarix.libraries.maps.classes.views;

import android.content.Context;
import android.graphics.Bitmap;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfo;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfoType;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.ui.classes.utils.ViewUtils;
import com.zaltarix.libraries.ui.webcomponent.classes.WebImageView;
import com.zaltarix.libraries.ui.webcomponent.interfaces.IWebImageViewListener;

import java.net.URL;

/**
 * Marker whose layout holds a WebImageView showing a downloaded picture. The marker is drawn
 * again once the picture has arrived.
 */
public class WebIconMarkerView extends MarkerView implements IWebImageViewListener {

    private WebImageView imageView;

    public WebIconMarkerView(Context context, int layoutRes) {
        super(context);
        this.setLayoutRes(layoutRes);
        // The constructor of the super class ran init before the layout was known.
        this.init(context, null);
        this.imageView = ViewUtils.recursiveFindView(this, WebImageView.class);
    }

    /**
     * Loads the picture into the first WebImageView of the layout.
     *
     * @param url          picture URL
     * @param useCache     whether the picture goes through the HTTP cache
     * @param cacheSeconds how long the cached picture stays valid, in seconds
     */
    public void loadIcon(URL url, boolean useCache, int cacheSeconds) {
        if (this.imageView == null) {
            LogManager.e("WebIconMarkerView: the layout has no WebImageView");
            return;
        }
        HttpRequest request = new HttpRequest(url);
        if (useCache) {
            HttpCacheInfo cacheInfo = new HttpCacheInfo();
            cacheInfo.setCacheDuration(cacheSeconds);
            cacheInfo.setType(HttpCacheInfoType.HEAVY);
            request.setCacheInfo(cacheInfo);
        }
        this.imageView.loadImage(request, this);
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

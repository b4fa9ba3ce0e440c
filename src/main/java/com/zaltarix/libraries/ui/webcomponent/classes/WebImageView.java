/*
 * Shows an image fetched over HTTP, moving between a placeholder, the downloaded bitmap and an
 * error image. loadImage compares the request URL with the URL of the last successful load to
 * choose between clearing the view, starting a new fetch, or redrawing the remembered bitmap.
 * startService runs the injected web service, and its callback displays the result and notifies a
 * weakly held listener. The web service and its BitmapParser are created on the first real load,
 * then reused, cancelled before each new request and on detach, and resized in onSizeChanged.
 */
package com.zaltarix.libraries.ui.webcomponent.classes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfoType;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService;
import com.zaltarix.libraries.ui.classes.parsers.BitmapParser;
import com.zaltarix.libraries.ui.component.classes.DGImageView;
import com.zaltarix.libraries.ui.webcomponent.R;
import com.zaltarix.libraries.ui.webcomponent.interfaces.IWebImageViewListener;

import java.lang.ref.WeakReference;
import java.net.URL;

/**
 *
 * Asynchronous image view<br/>
 * The view will load automatically your image with your specified data<br/>
 * During loading, will be displayed a placeholder image if its defined, same for the error image
 * Use the {@link HttpRequest}, you do not haven't to manage the connection<br/>
 * You can retrieve the completion with the {@link IWebImageViewListener}<br/>
 * The {@link IHttpWebService} is injected through {@link DependencyInjectorHelper}
 *
 */
public class WebImageView extends DGImageView {

    /**
     * URL of the last successful load. Only the success callback sets it, and the public image
     * setters clear it, so a repeated loadImage for the same URL skips the fetch only after the
     * earlier fetch succeeded.
     */
    private URL URL;

    private HttpRequest request;

    /**
     * Held weakly, so the caller must keep its own reference or callbacks are skipped; a null
     * listener is also wrapped and simply produces no callbacks.
     */
    private WeakReference<IWebImageViewListener> listener;

    private IHttpWebService<Bitmap> webService;

    /**
     * Resource ids default to -1; the attribute constructor stores 0 when an attribute is absent,
     * and the > 0 checks treat both as no image.
     */
    private int placeholderImage = -1;

    private int errorImage = -1;

    /**
     * Last bitmap passed through setImageBitmap; it is recycled when another bitmap replaces it.
     */
    private WeakReference<Bitmap> bitmap;

    public WebImageView(Context context) {
        super(context);
    }

    public WebImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.WebImageView,
                0, 0);

        int errorImage = a.getResourceId(R.styleable.WebImageView_errorImage, 0);
        this.setErrorImage(errorImage);

        int placeHolderImage = a.getResourceId(R.styleable.WebImageView_placeHolderImage, 0);
        a.recycle();
        this.setPlaceholderImage(placeHolderImage);

        // Shows the placeholder only if no bitmap has been remembered yet.
        if (this.getImageBitmap() == null) {
            this.setImageResource(placeHolderImage, false);
        }
    }

    /**
     * @see this#loadImage(HttpRequest, IWebImageViewListener)
     * @param aRequest
     */
    public void loadImage(final HttpRequest aRequest) {
        this.loadImage(aRequest, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The parser exists only after loadImage created the web service; the cast relies on it
        // being the BitmapParser set there, and later decodes use the new size.
        if (this.webService != null && this.webService.getParser() != null) {
            BitmapParser parser = (BitmapParser) this.webService.getParser();
            parser.setRequiredWidth(w);
            parser.setRequiredHeigth(h);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Start loading of the image with the specified httpRequest
     * @param aRequest The httpRequest to call, if URL is defined and equals to the imageView so ignore this httpRequest
     * @param listener The listener to retrieve the loading completion
     */
    public void loadImage(final HttpRequest aRequest, final IWebImageViewListener listener) {
        // A missing request or URL stops any running fetch and falls back to the error image, then
        // the placeholder, then an empty view.
        if (aRequest == null || aRequest.getURL() == null) {
            if (this.webService != null) {
                this.webService.cancel();
            }
            if (this.errorImage > 0) {
                this.setImageResource(this.errorImage, false);
            } else if (this.placeholderImage > 0) {
                this.setImageResource(this.placeholderImage, false);
            } else {
                this.setImageDrawable(null);
            }
        } else if (this.URL == null || !this.URL.equals(aRequest.getURL())) {
            // Cleared first so that if this fetch fails or is cancelled, the next call with the
            // same URL fetches again instead of redrawing.
            this.URL = null;
            if (aRequest.getCacheInfo() != null) {
                aRequest.getCacheInfo().setType(HttpCacheInfoType.HEAVY);
            }
            if (this.getPlaceholderImage() != -1) {
                this.setImageResource(this.getPlaceholderImage(), false);
            }
            if (this.webService == null) {
                this.webService = DependencyInjectorHelper.inject(IHttpWebService.class, this);
                // The measured size may still be 0 before layout; onSizeChanged updates the parser
                // once the real size is known.
                this.webService.setParser(new BitmapParser(this.getMeasuredWidth(), this.getMeasuredHeight()));
            } else {
                // Stops the fetch of the previous request before the service is reused for the new
                // one.
                this.webService.cancel();
            }
            this.webService.setRequest(aRequest);
            this.listener =  new WeakReference<>(listener);
            this.request = aRequest;
            this.startService();
        } else if (this.bitmap != null && this.bitmap.get() != null && !this.bitmap.get().isRecycled()
                && !(this.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) this.getDrawable()).getBitmap() == this.bitmap.get())) {
            // Same URL already loaded. For example, after loadImage(null) showed the placeholder
            // without clearing URL, loading the same URL again restores the remembered bitmap,
            // provided it is still reachable, not recycled and not already the drawn bitmap.
            this.setImageBitmap(this.bitmap.get(), false);
        }
    }

    /**
     * Retry to load the same request and ignored the old url
     */
    public void restartRequest() {
        // Reruns whatever request the service holds, without comparing URLs.
        this.startService();
    }

    private void startService() {
        if (this.webService != null && this.webService.getRequest() != null) {
            this.webService.start(new ITaskResultListener<Bitmap>() {
                @Override
                public void onResult(final TaskResponse<Bitmap> response) {
                    // An exception with no error image configured falls through: a null result
                    // then reaches the last branch, which still calls onError.
                    if (response.getException() != null && WebImageView.this.getErrorImage() > 0) {
                        WebImageView.this.setImageResource(WebImageView.this.getErrorImage());
                        if (WebImageView.this.listener != null && WebImageView.this.listener.get() != null) {
                            WebImageView.this.listener.get().onError(WebImageView.this, response.getException());
                        }
                    } else if (response.getResult() != null) {
                        // Stored before setImageBitmap is called with false, so the success is
                        // remembered rather than cleared.
                        WebImageView.this.URL = WebImageView.this.request.getURL();
                        WebImageView.this.setImageBitmap(response.getResult(), false);
                        if (WebImageView.this.listener != null && WebImageView.this.listener.get() != null) {
                            WebImageView.this.listener.get().onFinished(WebImageView.this, response.getResult());
                        }
                    } else {
                        // Reached with no result; if there was no exception either, onError
                        // receives null.
                        if (WebImageView.this.getErrorImage() > 0) {
                            WebImageView.this.setImageResource(WebImageView.this.getErrorImage());
                        }
                        if (WebImageView.this.listener != null && WebImageView.this.listener.get() != null) {
                            WebImageView.this.listener.get().onError(WebImageView.this, response.getException());
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels on detach so a view that is off screen stops its download.
        if (this.webService != null) {
            this.webService.cancel();
        }
    }

    public int getPlaceholderImage() {
        return placeholderImage;
    }

    /**
     * Change the current placeholder image which is display during the loading
     * @param placeholderImage the id of the new image
     */
    public void setPlaceholderImage(int placeholderImage) {
        this.placeholderImage = placeholderImage;
    }

    public int getErrorImage() {
        return errorImage;
    }

    /**
     * Change the error image which the loading failed
     * @param errorImage The id of the new image
     */
    public void setErrorImage(int errorImage) {
        this.errorImage = errorImage;
    }

    public Bitmap getImageBitmap() {
        return this.bitmap != null ? this.bitmap.get() : null;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Images set from outside clear URL, so the next loadImage for the previous URL fetches
        // again.
        this.setImageBitmap(bitmap, true);
    }

    private void setImageBitmap(Bitmap bitmap, boolean resetURL) {
        if (resetURL) {
            this.URL = null;
        }
        Bitmap old = null;
        if (this.bitmap != null) {
            old = this.bitmap.get();
        }
        this.bitmap = new WeakReference<>(bitmap);
        super.setImageBitmap(bitmap);
        // never recycle the bitmap that is being displayed
        if (old != null && old != bitmap) {
            old.recycle();
        }
    }

    @Override
    public void setImageResource(int resId) {
        // Clears URL for the same reason as setImageBitmap; internal placeholder and error changes
        // use the private variant to keep it.
        this.setImageResource(resId, true);
    }

    private void setImageResource(int resId, boolean resetURL) {
        if (resetURL) {
            this.URL = null;
        }
        super.setImageResource(resId);
    }
}

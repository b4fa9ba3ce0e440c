package com.zaltarix.libraries.ui.webcomponent.interfaces;

import android.graphics.Bitmap;

import com.zaltarix.libraries.ui.webcomponent.classes.WebImageView;

/**
 * Use to retrieve the event of the {@link WebImageView}
 */

public interface IWebImageViewListener {

    /**
     * Call when the loading is finished and the bitmap ready
     * @param webImageView The responsible ImageView
     * @param bitmap The bitmap result
     */
    void onFinished(WebImageView webImageView, Bitmap bitmap);

    /**
     * Call if an error is occurred during the loading of the bitmap
     * @param webImageView The responsible ImageView
     * @param aException The exception responsible of the error
     */
    void onError(WebImageView webImageView, Exception aException);
}

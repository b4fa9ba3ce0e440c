/*
 * Callback through which a filter task hands back its filtered bitmap.
 */
package com.norbetec.pictawine.application.posts;

import android.graphics.Bitmap;

public interface IApplyFilterTaskListener {

    public void onBitmapReady(Bitmap bitmap);

}

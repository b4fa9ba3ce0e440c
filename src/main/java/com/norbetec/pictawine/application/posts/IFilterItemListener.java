/*
 * Lets an owner learn when a FilterItem's filtered bitmap is ready.
 */
package com.norbetec.pictawine.application.posts;

import android.graphics.Bitmap;

public interface IFilterItemListener {

    public void onFilterBitmapReady(Bitmap filteredBitmap);
}

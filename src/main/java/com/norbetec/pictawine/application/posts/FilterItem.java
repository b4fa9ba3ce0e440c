/*
 * Holds one named tone-curve filter together with the bitmap it produces, for display in a filter
 * picker. The constructor either uses the base bitmap unchanged when there is no filter, or starts
 * an ApplyFilterTask that calls back onBitmapReady. The result reaches the image view whichever
 * comes first: setImageView shows a bitmap that is already ready, and onBitmapReady shows it if a
 * view is already attached. onBitmapReady also hands the bitmap to the optional
 * IFilterItemListener. setLoader must be called before either path runs, since both hide the
 * loader view. release drops the bitmap, view and filter references.
 */
package com.norbetec.pictawine.application.posts;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zaltarix.libraries.foundation.classes.tasks.AsyncTask;

import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class FilterItem implements IApplyFilterTaskListener {
    //<editor-fold desc="Attributes">
    private String filterName;

    private GPUImageToneCurveFilter filter;

    private Bitmap baseBitmap;

    private Bitmap filteredBitmap;

    private ImageView imageView;

    private View loader;

    private IFilterItemListener listener;


    //</editor-fold>

    //<editor-fold desc="Constructor">
    public FilterItem(String name, GPUImageToneCurveFilter f, Bitmap b, Context c) {
        this.filterName = name;
        this.filter = f;
        this.baseBitmap = b;

        // A null filter means the unfiltered picture: the base bitmap is used directly and no task
        // runs, so onBitmapReady is not called and the listener is not notified for this item.
        if(this.filter == null) {
            this.filteredBitmap = b;
        } else {
            ApplyFilterTask t = new ApplyFilterTask();
            t.setContext(c);
            t.setListener(this);
            // The task gets this item as its input and reports back through onBitmapReady, because
            // the item is also its listener.
            t.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, this);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Custom Methods">
    public void setImageView(ImageView image) {
        this.imageView = image;
        // If filtering finished before a view was bound, the bitmap is shown at once and the
        // loader hidden; otherwise onBitmapReady does this later.
        if(this.filteredBitmap != null) {
            this.imageView.setImageBitmap(this.filteredBitmap);
            this.loader.setVisibility(View.GONE);
        }
    }

    public void release() {
        // Clears bitmaps, view, loader and filter so they can be collected; the listener reference
        // is kept.
        this.filteredBitmap = null;
        this.imageView = null;
        this.baseBitmap = null;
        this.loader = null;
        this.filter = null;
    }
    //</editor-fold>

    //<editor-fold desc="IApplyFilterTaskListener Implementation">
    @Override
    public void onBitmapReady(Bitmap b) {

        //Save memory, base bitmap is not used anymore
        this.baseBitmap = null;

        // Stored first, so that getFilteredBitmap and any later setImageView see the result.
        this.setFilteredBitmap(b);

        if(this.imageView != null) {
            this.imageView.setImageBitmap(this.getFilteredBitmap());
            this.loader.setVisibility(View.GONE);
        }

        // The listener gets the same bitmap whether or not a view is attached.
        if(this.listener != null) {
            this.listener.onFilterBitmapReady(b);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Getters/Setters">
    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public GPUImageToneCurveFilter getFilter() {
        return filter;
    }

    public void setFilter(GPUImageToneCurveFilter filter) {
        this.filter = filter;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public Bitmap getBaseBitmap() {
        return baseBitmap;
    }

    public void setBaseBitmap(Bitmap baseBitmap) {
        this.baseBitmap = baseBitmap;
    }

    public Bitmap getFilteredBitmap() {
        return filteredBitmap;
    }

    public void setFilteredBitmap(Bitmap filteredBitmap) {
        this.filteredBitmap = filteredBitmap;
    }

    public View getLoader() {
        return loader;
    }

    public void setLoader(View loader) {
        this.loader = loader;
    }

    public IFilterItemListener getListener() {
        return listener;
    }

    public void setListener(IFilterItemListener listener) {
        this.listener = listener;
    }
    //</editor-fold>

    //<editor-fold desc="Object Overrides">
    @Override
    public String toString() {
        // imageView and loader are left out of the text.
        return String.format(
                "FilterItem [filterName=%s, filter=%s, baseBitmap=%s, filteredBitmap=%s, listener=%s]",
                filterName, filter, baseBitmap, filteredBitmap, listener);
    }
    //</editor-fold>
}

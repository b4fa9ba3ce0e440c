package com.norbetec.pictawine.application.posts;

import android.content.Context;
import android.graphics.Bitmap;

import com.zaltarix.libraries.foundation.classes.tasks.AsyncTask;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * This class describes a ApplyFilterTask
 */
public class ApplyFilterTask extends AsyncTask<FilterItem, Void, Bitmap> {

    /**
     * The context
     */
    private Context context;

    /**
     * The listener
     */
    private IApplyFilterTaskListener listener;

    /**
     * Only the first item is filtered. setContext must be called before the task runs.
     */
    @Override
    protected Bitmap doInBackground(FilterItem... aFilterItems) {
        FilterItem item = aFilterItems[0];
        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setFilter(item.getFilter());
        return gpuImage.getBitmapWithFilterApplied(item.getBaseBitmap());
    }

    @Override
    protected void onPostExecute(Bitmap aBitmap) {
        super.onPostExecute(aBitmap);
        // The context is cleared when the task ends, so it is not kept longer than needed. Reusing
        // the task needs setContext again.
        this.context = null;
        // The listener is optional. Without one, the bitmap is dropped.
        if(this.listener != null) {
            this.listener.onBitmapReady(aBitmap);
        }
    }

    /**
     * Get the context
     * @return The context
     */
    public Context getContext() {
        return context;
    }

    /**
     * Set the context
     * @param context The context to set
     */
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onCancelled() {
        // The context is also cleared on cancel, before the parent cancel handling runs.
        this.context = null;
        super.onCancelled();
    }

    /**
     * Get the listener
     * @return The listener
     */
    public IApplyFilterTaskListener getListener() {
        return listener;
    }

    /**
     * Set the listener
     * @param listener The listener to set
     */
    public void setListener(IApplyFilterTaskListener listener) {
        this.listener = listener;
    }
}

package com.zaltarix.libraries.ui.classes.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.zaltarix.libraries.foundation.classes.utils.ApiUtils;

/**
 * <p>
 * Helping class to do usual View operations like getting view from a parent using some
 * properties or take a view snapshot.
 * </p>
 */
public class ViewUtils {

    /**
     * Set the background drawable in function of the api level
     *
     * @param view     View where the background drawable is set
     * @param drawable Drawable to be set
     */
    @SuppressLint("NewApi")
    public static void setBackgroundDrawable(View view, Drawable drawable) {
        if (view == null || drawable == null) {
            return;
        }

        // setBackground exists only from API 16. Older levels need the deprecated
        // setBackgroundDrawable.
        if (!ApiUtils.hasApi(16)) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * Simplify the OnGlobalLayout work and call this method when the view size has been set using layout parameters or at
     * runtime.
     * Remove a global layout listener, retrieve all the size of the view and execute the onGlobalLayout method of your
     * listener.
     *
     * @param view     View to be analyze
     * @param listener Listener
     */
    public static void addOnGlobalLayoutListener(final View view, final ViewTreeObserver.OnGlobalLayoutListener listener) {
        // A view without an observer, or a null argument, silently registers nothing.
        if (view == null || listener == null || view.getViewTreeObserver() == null) {
            return;
        }
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout can fire while the view is still 0x0. The wrapper waits until
                // either side is non-zero, then unregisters itself before calling the caller's
                // listener, so that listener runs at most once.
                if (view.getWidth() > 0 || view.getHeight() > 0) {
                    // The wrapper instance (this) is removed, not the caller's listener, because
                    // the wrapper is what was registered.
                    ViewUtils.removeOnGlobalLayoutListener(view, this);
                    listener.onGlobalLayout();
                }
            }
        });
    }

    /**
     * Remove a global layout listener from a specified view
     *
     * @param view     View
     * @param listener Layout Listener
     */
    @SuppressLint("NewApi")
    public static void removeOnGlobalLayoutListener(final View view, final ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (view == null) {
            return;
        }
        // Before API 16 the same removal is only available under the older
        // removeGlobalOnLayoutListener name.
        if (!ApiUtils.hasApi(16)) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Find the first child view having a property defined by its id
     *
     * @param idToFind      Child view id
     * @param containerView The container view
     * @return First children view with the defined id
     */
    public static View findChildViewById(int idToFind, ViewGroup containerView) {
        // Only direct children are checked, not deeper descendants. The first match in child order
        // wins.
        int count = containerView.getChildCount();
        for (int i = 0; i < count; i++) {
            if (containerView.getChildAt(i).getId() == idToFind) {
                return containerView.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Recursively find view class into a view.
     * Be careful, this method can consume and slow off treatments
     * and should be used with only very short view hierachy (1 or 2 depth).
     *
     * @param viewGroup Root view to find.
     * @param wantedClass Class of view to find.
     * @param <T> Class of view to find.
     * @return View of wanted class or null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T recursiveFindView(ViewGroup viewGroup, Class<T> wantedClass){
        // The search is depth-first in child order. A ViewGroup that itself matches is returned
        // before its children are searched, and subclasses of wantedClass also match.
        int count = viewGroup.getChildCount();
        View tmpView;
        for(int i = 0, length = count; i < length; i++) {
            tmpView = viewGroup.getChildAt(i);
            if(wantedClass.isAssignableFrom(tmpView.getClass())) {
                return (T)tmpView;
            }
            if(tmpView instanceof ViewGroup) {
                T found = recursiveFindView((ViewGroup)tmpView, wantedClass);
                if(found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Draw a View as a bitmap using the Canvas system
     *
     * @param view View
     * @return Bitmap representing the view.
     */
    public static Bitmap takeSnapshot(View view) {
        Bitmap viewBmp = null;
        // A null view or one not yet laid out gives null.
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            viewBmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(viewBmp);
            // This resets the view's own position to 0,0 with its current size, so it draws at the
            // canvas origin. The new position stays on the view afterwards.
            view.layout(0, 0, view.getWidth(), view.getHeight());
            view.draw(canvas);
        }
        return viewBmp;
    }

    /**
     * Draw a View as a drawable using the Canvas system
     *
     * @param view View
     * @return Drawable representing the view
     */
    public static BitmapDrawable takeSnapshotDrawable(View view) {
        Bitmap viewBmp = ViewUtils.takeSnapshot(view);
        BitmapDrawable viewDrawable = null;
        if (viewBmp != null) {
            viewDrawable = new BitmapDrawable(view.getContext().getResources(), viewBmp);
        }
        return viewDrawable;
    }

    /**
     * Draw a {@link Fragment} using the Canvas system and returns it a ImageView to be used by
     * any container.
     *
     * @param fragment Fragment
     * @return View representing the fragment.
     */
    public static View takeSnapshot(Fragment fragment) {
        View helperView = null;
        if (fragment != null && fragment.getView() != null) {
            ImageView viewImage = new ImageView(fragment.getActivity());
            viewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // If the fragment's view has no size yet, the snapshot is null and the ImageView shows
            // nothing.
            viewImage.setImageBitmap(ViewUtils.takeSnapshot(fragment.getView()));
            helperView = viewImage;
        }
        return helperView;
    }

    /**
     * Return a bitmap from a view
     * @param v View
     * @return Bitmap contained in the View
     */
    public static Bitmap getBitmapFromView(View v) {
        if (v == null) {
            return null;
        }
        // The caller's drawing-cache setting is saved here and restored in finally, whatever
        // happens.
        boolean cashState = v.isDrawingCacheEnabled();
        Bitmap b;
        try {
            v.setDrawingCacheEnabled(true);
            if (v.getLayoutParams() == null) {
                // Layout params set here remain on the view after the call.
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // UNSPECIFIED lets the view take its natural size, ignoring any parent limits.
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.buildDrawingCache(true);
            // The cache is copied because re-disabling the cache in finally can destroy the cached
            // bitmap.
            b = Bitmap.createBitmap(v.getDrawingCache());
        } catch (Throwable e) {
            // Any Throwable, including running out of memory, falls back to a 1x1 white bitmap.
            // Null is returned only if even that allocation fails.
            try {
                b = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                b.eraseColor(Color.WHITE);
            } catch (Throwable t) {
                b = null;
            }
        } finally {
            v.setDrawingCacheEnabled(cashState);
        }
        return b;
    }

    /**
     * Return a bitmap from a view but without layout planning
     * @param v View
     * @return Bitmap contained in the View
     */
    public static Bitmap getBitmapFromViewNoMeasure(View v) {
        if (v == null) {
            return null;
        }
        boolean cashState = v.isDrawingCacheEnabled();
        Bitmap b;
        try {
            v.setDrawingCacheEnabled(true);
            // The view's current size is used without measuring. A view never laid out leaves no
            // cache, so the copy throws and the 1x1 white fallback is returned.
            v.buildDrawingCache(true);
            b = Bitmap.createBitmap(v.getDrawingCache());
        } catch (Throwable e) {
            try {
                b = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                b.eraseColor(Color.WHITE);
            } catch (Throwable t) {
                b = null;
            }
        } finally {
            v.setDrawingCacheEnabled(cashState);
        }
        return b;
    }
}

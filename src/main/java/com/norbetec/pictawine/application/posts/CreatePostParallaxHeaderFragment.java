/*
 * Shows a single bitmap in the parallax header's ImageView. setBitmap updates the image at once if
 * the view already exists; otherwise onCreateView applies it when the view is built. On restore,
 * the saved bitmap is used only if none was set, so a bitmap passed to newInstance takes priority
 * over the saved one.
 */
package com.norbetec.pictawine.application.posts;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.norbetec.pictawine.R;

public class CreatePostParallaxHeaderFragment extends AbstractFragment {

    private static final String BITMAP_BUNDLE_KEY = "BITMAP";

    private Bitmap bitmap;
    /**
     * Stays null until onCreateView runs. setBitmap checks it to decide whether it can push the
     * image straight into the view.
     */
    private ImageView imageView;

    public static CreatePostParallaxHeaderFragment newInstance(Bitmap b) {
        CreatePostParallaxHeaderFragment cpphf = DependencyInjectorHelper.inject(CreatePostParallaxHeaderFragment.class);
        cpphf.setBitmap(b);
        return cpphf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        imageView = searchView(R.id.fragment_create_post_parallax_header_image, v, ImageView.class);
        imageView.setImageBitmap(getBitmap());
        return v;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_create_post_parallax_header;
    }

    private Bitmap getBitmap() {
        return bitmap;
    }

    private void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (imageView != null)
            imageView.setImageBitmap(getBitmap());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(BITMAP_BUNDLE_KEY, bitmap);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        // A bitmap already set through newInstance is kept instead of the saved copy.
        if (bitmap == null)
            bitmap = bundle.getParcelable(BITMAP_BUNDLE_KEY);
    }
}

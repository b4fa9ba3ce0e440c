package com.zaltarix.libraries.maps.classes.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zaltarix.libraries.maps.interfaces.models.IGeolocalizable;
import com.zaltarix.libraries.maps.interfaces.views.IGeolocalizableViewListener;

/**
 * View drawn on a map for a geolocalizable model. Renderers rasterise it, so whenever its look
 * changes it tells its listener through onViewModified. It is recycled by reuse identifier.
 */
public class GeolocalizableView extends FrameLayout {

    private int layoutRes;
    private String reuseIdentifier;
    private IGeolocalizableViewListener viewListener;
    private IGeolocalizable model;

    public GeolocalizableView(Context context) {
        super(context);
        this.init(context, null);
    }

    public GeolocalizableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public GeolocalizableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context, attrs);
    }

    /**
     * Inflates the layout given to setLayoutRes, if any. Subclasses set it before calling super.
     */
    protected void init(Context context, AttributeSet attrs) {
        if (this.layoutRes != 0) {
            LayoutInflater.from(context).inflate(this.layoutRes, this, true);
        }
    }

    public int getLayoutRes() {
        return this.layoutRes;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public String getReuseIdentifier() {
        return this.reuseIdentifier;
    }

    public void setReuseIdentifier(String reuseIdentifier) {
        this.reuseIdentifier = reuseIdentifier;
    }

    public IGeolocalizableViewListener getViewListener() {
        return this.viewListener;
    }

    public void setViewListener(IGeolocalizableViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public IGeolocalizable getModel() {
        return this.model;
    }

    public void setModel(IGeolocalizable model) {
        this.model = model;
    }

    /**
     * Point of the view placed on the model's position, as fractions of its width and height:
     * the middle of the bottom edge.
     */
    public PointF getAnchorPoint() {
        return new PointF(0.5f, 1f);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The selected state changes the look, so the renderer draws the view again.
        if (this.viewListener != null) {
            this.viewListener.onViewModified(this);
        }
    }
}

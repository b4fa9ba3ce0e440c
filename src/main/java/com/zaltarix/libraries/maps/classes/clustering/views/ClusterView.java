package com.zaltarix.libraries.maps.classes.clustering.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltarix.libraries.maps.R;
import com.zaltarix.libraries.maps.classes.views.GeolocalizableView;
import com.zaltarix.libraries.maps.interfaces.clustering.models.ICluster;
import com.zaltarix.libraries.maps.interfaces.models.IGeolocalizable;

/**
 * View of a cluster. By default a rounded badge showing the number of items; subclasses give
 * their own layout through setLayoutRes before calling init.
 */
public class ClusterView extends GeolocalizableView {

    // No initialiser: init runs from the super constructor, before initialisers of this class.
    private TextView textView;

    public ClusterView(Context context) {
        super(context);
    }

    public ClusterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClusterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        if (this.getLayoutRes() == 0) {
            this.setLayoutRes(R.layout.cluster_rounded);
        }
        super.init(context, attrs);
        // Absent from the layouts of subclasses, which show the count their own way.
        this.textView = (TextView) this.findViewById(R.id.cluster_rounded_text);
    }

    @Override
    public ICluster<?> getModel() {
        return (ICluster<?>) super.getModel();
    }

    @Override
    public void setModel(IGeolocalizable model) {
        super.setModel(model);
        if (this.textView != null && this.getModel() != null) {
            this.textView.setText(Integer.toString(this.getModel().getSize()));
        }
    }

    /**
     * A cluster is centred on its position.
     */
    @Override
    public PointF getAnchorPoint() {
        return new PointF(0.5f, 0.5f);
    }
}

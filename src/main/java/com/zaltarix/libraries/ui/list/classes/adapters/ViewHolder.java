package com.zaltarix.libraries.ui.list.classes.adapters;

import android.util.SparseArray;
import android.view.View;

import com.zaltarix.libraries.ui.list.R;

/**
 * Cell helpers. Sub-views found by get are cached in a SparseArray kept as the cell's tag, so each
 * id is looked up only once per cell. The reuse identifier is kept under the
 * adapter_reuse_identifier tag key, apart from that cache.
 */
public class ViewHolder {

    /**
     * Restrict constructor
     */
    private ViewHolder() {
    }

    /**
     * The result is typed by the receiving variable; a view of another type throws
     * ClassCastException there. A missing id gives null and is looked up again next time.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }

    /**
     * Null for a null view or a view that was never given an identifier.
     */
    public static Integer getReuseIdentifier(View view) {
        if (view == null) {
            return null;
        }
        return (Integer) view.getTag(R.id.adapter_reuse_identifier);
    }

    public static void setReuseIdentifier(View view, int identifier) {
        view.setTag(R.id.adapter_reuse_identifier, identifier);
    }
}

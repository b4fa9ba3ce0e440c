/*
 * Base for section cell drawers that keeps a LayoutInflater from the given context and defaults to
 * one view type (0) with all items enabled; unlike the cell drawer, the view type ignores
 * position.
 */
package com.zaltarix.libraries.ui.list.classes.adapters;

import android.content.Context;
import android.view.LayoutInflater;

import com.zaltarix.libraries.ui.list.interfaces.adapters.ISectionCellDrawer;

public abstract class AbstractSectionCellDrawer implements ISectionCellDrawer {

    private LayoutInflater inflater;

    /**
     * The context is only used to build the inflater and is not kept.
     */
    public AbstractSectionCellDrawer(Context context) {
        this.setInflater(LayoutInflater.from(context));
    }

    public LayoutInflater getInflater() {
        return this.inflater;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public int getItemViewType(Object item) {
        return 0;
    }

    @Override
    public boolean isEnabled(Object item) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

}

/*
 * Specialises the appendable section list fragment to a PaginableSectionListAdapter, supplying
 * page limits and offsets for each section. It also routes section setup to an abstract overload
 * that receives PaginableSection.
 */
package com.zaltarix.libraries.ui.list.classes.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.ui.list.classes.adapters.PaginableSection;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableSectionListAdapter;
import com.zaltarix.libraries.ui.list.classes.adapters.Section;
import com.zaltarix.libraries.ui.list.interfaces.adapters.IPaginableSectionListAdapterDelegate;
import com.zaltarix.libraries.ui.list.interfaces.adapters.ISectionCellDrawer;

public abstract class AbstractPaginableSectionListFragment extends AbstractAppendableSectionListFragment implements IPaginableSectionListAdapterDelegate {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected PaginableSectionListAdapter createAdapter() {
        // The fragment fills all three callback roles of the adapter.
        return new PaginableSectionListAdapter(getActivity(), createCellDrawer(), this, this, this);
    }

    @Override
    protected abstract ISectionCellDrawer createCellDrawer();

    @Override
    public PaginableSectionListAdapter getAdapter() {
        // Valid while createAdapter returns a PaginableSectionListAdapter, which is the adapter
        // the base class stores.
        return (PaginableSectionListAdapter) super.getAdapter();
    }

    @Override
    public int getLimit(PaginableSectionListAdapter adapter, int page, int sectionIndex) {
        return 20;
    }

    @Override
    public int getOffset(PaginableSectionListAdapter adapter, int page, int sectionIndex) {
        // Pages are 1-based within a section, and limits come from that same section. With the
        // default of 20, page 2 gives 20 and page 4 gives 60.
        int offset = 0;
        for (int i = 1; i < page; ++i) {
            offset += this.getLimit(adapter, i, sectionIndex);
        }
        return offset;
    }

    @Override
    public void initializeSection(int sectionIndex, Section section) {
        super.initializeSection(sectionIndex, section);
        // The cast throws ClassCastException if a section is not a PaginableSection. Because the
        // argument is typed PaginableSection, this call resolves to the abstract overload rather
        // than recursing.
        this.initializeSection(sectionIndex, (PaginableSection) section);
    }

    /**
     * Subclasses configure each paginable section here.
     */
    public abstract void initializeSection(int sectionIndex, PaginableSection section);
}

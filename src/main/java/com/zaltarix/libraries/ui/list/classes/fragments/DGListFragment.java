/*
 * Takes the view built by TrackedFragment.onCreateView and looks up the ListView with id
 * android.R.id.list in it. It then stores that list and calls the onListViewCreated hook whenever
 * a different, non-null list is set.
 */
package com.zaltarix.libraries.ui.list.classes.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaltarix.libraries.ui.classes.trackings.TrackedFragment;

public abstract class DGListFragment extends TrackedFragment {

    /**
     * Replaced on each onCreateView; subclasses read it through getListView.
     */
    protected ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        setListView(searchView(android.R.id.list, v, ListView.class));

        return v;
    }
    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        // Setting the same instance again does nothing, and setting null clears the field without
        // calling the hook.
        if (listView != this.listView) {
            this.listView = listView;
            if (this.listView != null) {
                onListViewCreated(this.listView);
            }
        }
    }

    /**
     * Hook that runs each time a new list view is attached; empty by default.
     */
    public void onListViewCreated(ListView listView) {

    }
}

/*
 * Offers every wine color except NONE as a fixed, single-page list with no search bar. Each color
 * is wrapped in ParcelableWineColor so it can serve as the selected value handed to newInstance.
 */
package com.norbetec.pictawine.application.formfragments;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableListAdapter;
import com.norbetec.pictawine.application.presentationfragments.INoConnectionFragmentListener;
import com.norbetec.pictawine.application.widgets.PWSearchBarListener;
import com.norbetec.pictawine.domains.classes.wines.WineColor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectWineColorFragment extends AbstractSelectionListFragment
        implements PWSearchBarListener, INoConnectionFragmentListener {

    public static SelectWineColorFragment newInstance(String title, AbstractSelectionListFragmentListener listener, int listenerTag, ParcelableWineColor wineColor) {
        SelectWineColorFragment swcf = DependencyInjectorHelper.inject(SelectWineColorFragment.class);
        swcf.setTitle(title);
        swcf.setListenerTag(listenerTag);
        swcf.setListener(listener);
        swcf.setSelectedValue(wineColor);
        return swcf;
    }

    @Override
    public void requestData(final PaginableListAdapter anAdapter, int page) {
        if (page == 1) {
            List<ParcelableWineColor> colors = new ArrayList<ParcelableWineColor>();
            // Colors follow the enum's declaration order; NONE is skipped so it cannot be picked.
            for (WineColor color : Arrays.asList(WineColor.values())) {
                if (color != WineColor.NONE) {
                    colors.add(new ParcelableWineColor(color));
                }
            }
            anAdapter.appendPage(colors, null);
        } else {
            // Pages after the first are empty, so the adapter stops asking for more.
            anAdapter.appendPage(null, null);
        }
    }

    @Override
    protected ICancelableTask getService() {
        // The list is built locally, so there is no task to cancel.
        return null;
    }

    @Override
    protected boolean searchBarHidden() {
        return true;
    }
}

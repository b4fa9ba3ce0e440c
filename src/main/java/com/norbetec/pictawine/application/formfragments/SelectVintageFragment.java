/*
 * Offers a fixed list of vintage years with no search bar and no remote call. The first page holds
 * a non-vintage entry followed by every year from the current one down to 1716, and any later page
 * is empty.
 */
package com.norbetec.pictawine.application.formfragments;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableListAdapter;
import com.norbetec.pictawine.application.presentationfragments.INoConnectionFragmentListener;
import com.norbetec.pictawine.application.widgets.PWSearchBarListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class SelectVintageFragment extends AbstractSelectionListFragment
        implements PWSearchBarListener, INoConnectionFragmentListener {

    public static SelectVintageFragment newInstance(String title, AbstractSelectionListFragmentListener listener, int listenerTag, Year item) {
        SelectVintageFragment svf = DependencyInjectorHelper.inject(SelectVintageFragment.class);
        svf.setTitle(title);
        svf.setListenerTag(listenerTag);
        svf.setListener(listener);
        svf.setSelectedValue(item);
        return svf;
    }

    @Override
    public void requestData(final PaginableListAdapter anAdapter, int page) {
        if (page == 1) {
            List<Year> years = new ArrayList<Year>();
            // The year -1 stands for a wine without a vintage; SimpleTextSelectableCellDrawer
            // shows it with the not_vintage string instead of a number.
            years.add(new Year(-1));
            // Counts down from the calendar's current year to 1716 inclusive, so the list has
            // (current year − 1716 + 1) years plus the non-vintage entry.
            for (int i = new GregorianCalendar().get(Calendar.YEAR); i >= 1716; i--) {
                years.add(new Year(i));
            }
            anAdapter.appendPage(years, null);
        } else {
            // Every page after the first appends nothing, which ends pagination because all the
            // data fits on page one.
            anAdapter.appendPage(null, null);
        }
    }

    @Override
    protected ICancelableTask getService() {
        // There is no background task to cancel, so the service is null.
        return null;
    }

    @Override
    protected boolean searchBarHidden() {
        return true;
    }
}

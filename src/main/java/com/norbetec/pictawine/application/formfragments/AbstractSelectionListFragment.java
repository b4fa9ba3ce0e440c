/*
 * Base for searchable list screens with selection: a search bar drives a shared SearchCriteria,
 * and subclasses supply the criteria type, the hint, the search bar visibility and the cancellable
 * service that loads pages. onCreateView builds the criteria with the connected user's token
 * before the parent creates the view, then wires the search bar to it. Each new search text clears
 * the adapter, cancels the service and requests data again. The OK button in the navigation bar
 * hands the selected item and listenerTag to the listener, then dismisses the hosting dialog. The
 * title and criteria go through the instance bundle.
 */
package com.norbetec.pictawine.application.formfragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.list.classes.adapters.AppendableListAdapter;
import com.zaltarix.libraries.ui.list.interfaces.adapters.ICellDrawer;
import com.zaltarix.libraries.ui.navigation.classes.NavigationFragmentController;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.lists.AbstractPWPaginableListFragment;
import com.norbetec.pictawine.application.presentationfragments.INoConnectionFragmentListener;
import com.norbetec.pictawine.application.presentationfragments.NoConnectionFragment;
import com.norbetec.pictawine.application.presentationfragments.NoResultFragment;
import com.norbetec.pictawine.application.widgets.PWSearchBar;
import com.norbetec.pictawine.application.widgets.PWSearchBarListener;
import com.norbetec.pictawine.domains.classes.criterias.SearchCriteria;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a abstract fragment for lists having a selection feature,
 * and allowing search requests.
 *
 */
public abstract class AbstractSelectionListFragment extends AbstractPWPaginableListFragment implements PWSearchBarListener, INoConnectionFragmentListener {

    public static final String SEARCH_CRITERIA_BUNDLE_KEY = "SEARCH_CRITERIA";
    public static final String TITLE_BUNDLE_KEY = "TITLE";
    /**
     * Holds the current search text and the connected user's token. It is built once in
     * onCreateView unless onReceiveBundle already restored it.
     */
    private SearchCriteria aSearchCriteria;
    private PWSearchBar searchBar;
    private String title;
    private AbstractSelectionListFragmentListener listener;
    /**
     * Passed back unchanged with the selection, so one listener can tell several selection screens
     * apart.
     */
    private int listenerTag;
    /**
     * Items to preselect; configureAdapter applies them only when they are non-null.
     */
    private List<Parcelable> selectedValues;
    private IUserManager userManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(userManager == null) {
            userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        // Created only when absent, so a restored criteria keeps its search text; the token is
        // read from the connected user.
        if(aSearchCriteria == null) {
            aSearchCriteria = createCriteria();
            aSearchCriteria.setToken(userManager.getConnectedUser().getToken());
        }
        View v = super.onCreateView(inflater, container, savedInstanceState);
        searchBar = searchView(R.id.fragment_search_list_search, v, PWSearchBar.class);
        // The criteria must exist by this point because the search bar text is taken from it.
        searchBar.setText(aSearchCriteria.getSearch());
        // The default hint of 0 leaves the layout's hint in place; subclasses return a resource id
        // to replace it.
        if(getHint() > 0) {
            searchBar.setHint(getHint());
        }
        searchBar.setSearchBarListener(this);
        // A hidden bar still exists and keeps its listener; only its visibility changes.
        if(searchBarHidden()) {
            searchBar.setVisibility(View.GONE);
        }
        ((NavigationFragmentController)getNavigationFragmentController()).refreshNavigationBar();
        return v;
    }

    /**
     * Subclasses override this to use a SearchCriteria subtype.
     */
    protected SearchCriteria createCriteria(){
        return new SearchCriteria();
    };

    protected boolean searchBarHidden(){
        return false;
    }

    protected int getHint(){
        return 0;
    }

    @Override
    public void onExceptionOccurred(AppendableListAdapter adapter, Exception e){
        super.onExceptionOccurred(adapter, e);
        dismissFragment();
        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
            presentFragment(NoConnectionFragment.newInstance(this));
        }
    }

    @Override
    public void onDataLoaded(AppendableListAdapter adapter, int countData){
        super.onDataLoaded(adapter, countData);
        dismissFragment();
        // NoResultFragment appears only when the adapter holds no items and this load returned
        // zero rows.
        if ((adapter.getItems() == null || adapter.getItems().isEmpty()) && countData == 0) {
            presentFragment(NoResultFragment.newInstance());
        }
    }

    @Override
    protected void configureAdapter() {
        super.configureAdapter();
        // Selection is turned on and deselection in single selection mode is turned off, then any
        // preset values are applied.
        getAdapter().setSelectionEnabled(true);
        getAdapter().setAllowDeselectionInSingleSelectionMode(false);
        if(selectedValues != null) {
            getAdapter().setSelectedItems(selectedValues);
        }
    }

    /**
     * The service whose running request relaunchRequest cancels before a new search; it may return
     * null.
     */
    protected abstract ICancelableTask getService();

    @Override
    protected ICellDrawer createCellDrawer() {
        return new SimpleTextSelectableCellDrawer(getActivity());
    }

    @Override
    public String getTrackedViewName() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_search_list;
    }

    @Override
    public void onSearchFieldTextChanged(String text) {
        // Every text change is treated as a search request; onSearchRequested ignores text that
        // matches the current search.
        this.onSearchRequested(text);
    }

    @Override
    public void onSearchRequested(String text) {
        // Null text relaunches only when a non-empty search is active, which clears it. Other text
        // relaunches when it differs from the current search. With the current search 'rouge',
        // null relaunches, 'rouge' does nothing and 'rose' relaunches.
        if(text == null) {
            if((aSearchCriteria.getSearch() != null &&  !aSearchCriteria.getSearch().isEmpty())) {
                relaunchRequest(text);

            }
        } else if(!text.equals(aSearchCriteria.getSearch())) {
            relaunchRequest(text);
        }
    }

    public SearchCriteria getSearchCriteria() {
        return aSearchCriteria;
    }

    @Override
    public void onReload() {
        getAdapter().clear();
        getAdapter().requestDataForNextPage();
    }

    private void relaunchRequest(String text){
        // The criteria gets the new text first, then the list is emptied and the previous request
        // is cancelled before the new page is requested.
        aSearchCriteria.setSearch(text);
        getAdapter().clear();
        if(getService() != null) {
            getService().cancel();
        }
        getAdapter().requestDataForNextPage();
    }

    @SuppressLint("InflateParams")
    @Override
    public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem item = new NavigationBarItem();
        item.setTitleString(this.title);
        // The OK view is inflated without a parent, hence the suppressed lint warning, and is set
        // as the right bar view.
        View v = LayoutInflater.from(context).inflate(R.layout.top_bar_ok_button_view, null);
        item.setRightBarViews(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleOkClick();
            }
        });
        return item;
    }

    protected void handleOkClick() {
        // Nothing is sent when there is no listener or no selected item. The hosting dialog is
        // still dismissed whenever the navigation controller's parent is a DialogFragment.
        Parcelable item = getAdapter().getSelectedItem();
        if(listener != null && item != null) {
            listener.onSelectionReceived(item, listenerTag);
        }
        if(((AbstractFragment) getNavigationFragmentController()).getParentFragment() instanceof DialogFragment) {
            ((DialogFragment) ((AbstractFragment) getNavigationFragmentController()).getParentFragment()).dismiss();
        }
    }

    public int getListenerTag() {
        return listenerTag;
    }

    public void setListenerTag(int listenerTag) {
        this.listenerTag = listenerTag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AbstractSelectionListFragmentListener getListener() {
        return listener;
    }

    public void setListener(AbstractSelectionListFragmentListener listener) {
        this.listener = listener;
    }

    public List<Parcelable> getSelectedValues() {
        return selectedValues;
    }

    public void setSelectedValues(List<? extends Parcelable> selectedValues) {
        this.selectedValues = (List<Parcelable>) selectedValues;
    }

    public void setSelectedValue(Parcelable selectedValue) {
        // Replaces any previous list with a one-item list.
        this.selectedValues = new ArrayList<>();
        this.selectedValues.add(selectedValue);
    }

    public PWSearchBar getSearchBar() {
        return searchBar;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the title and the whole criteria, including the search text and token;
        // onReceiveBundle reads them back under the same keys.
        outState.putString(TITLE_BUNDLE_KEY, title);
        outState.putParcelable(SEARCH_CRITERIA_BUNDLE_KEY, aSearchCriteria);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        this.title = bundle.getString(TITLE_BUNDLE_KEY);
        this.aSearchCriteria = bundle.getParcelable(SEARCH_CRITERIA_BUNDLE_KEY);
    }
}

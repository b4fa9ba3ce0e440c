/*
 * Lets the user pick the wine for a post being created from a paginated, searchable list, or go on
 * to create a new wine. Searches go through IWineService with a WinesCriteria that holds the user
 * token, the search text and the page limit and offset. The adapter calls requestData once per
 * page, and the results are appended back to it. Load outcomes swap in a loading, no-result or
 * no-connection fragment. Picking a wine, the add button and the no-result prompt all lead to
 * pushCreateWineFragment, which hands the shared PostData to the next parallax step.
 */
package com.norbetec.pictawine.application.posts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.ui.component.classes.DGImageView;
import com.zaltarix.libraries.ui.list.classes.adapters.AppendableListAdapter;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableListAdapter;
import com.zaltarix.libraries.ui.list.interfaces.adapters.ICellDrawer;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.messagebox.AbstractMessageBoxPaginableListFragment;
import com.norbetec.pictawine.application.presentationfragments.CreateWineNoResultFragment;
import com.norbetec.pictawine.application.presentationfragments.CreateWineNoResultFragmentListener;
import com.norbetec.pictawine.application.presentationfragments.INoConnectionFragmentListener;
import com.norbetec.pictawine.application.presentationfragments.LoadingFragment;
import com.norbetec.pictawine.application.presentationfragments.NoConnectionFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.application.widgets.PWSearchBar;
import com.norbetec.pictawine.application.widgets.PWSearchBarListener;
import com.norbetec.pictawine.domains.classes.criterias.WinesCriteria;
import com.norbetec.pictawine.domains.classes.data.PostData;
import com.norbetec.pictawine.domains.classes.data.WineData;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.WinesResult;
import com.norbetec.pictawine.domains.classes.wines.Wine;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;
import com.norbetec.pictawine.domains.interfaces.wines.IWineService;

public class CreatePostParallaxSelectWineFragment extends AbstractMessageBoxPaginableListFragment implements CreatePostParallaxFragmentListener, PWSearchBarListener, CreateWineNoResultFragmentListener, INoConnectionFragmentListener {
    private static final String POSTDATA_BUNDLE_KEY = "POSTDATA";
    private static final String WINE_CRITERIA_BUNDLE_KEY = "WINE_CRITERIA";

    /**
     * Post under construction, set by newInstance or restored from the bundle. This fragment
     * writes its wine, color and vintage before handing it on.
     */
    private PostData postData;
    private PWSearchBar searchBar;
    private DGImageView addWineButton;

    /**
     * Single search state shared by the search bar and requestData. Its current text decides
     * whether a new search is needed, and its limit and offset are rewritten before every page
     * request.
     */
    private WinesCriteria aWinesCriteria;

    /**
     * Injected on the first requestData call, so it stays null until a page is asked for; the
     * cancel calls check for that.
     */
    private IWineService wineService;
    private IUserManager userManager;

    /**
     * Built through the injector rather than a constructor. The PostData must be set here, because
     * onCreateView dereferences it.
     */
    public static CreatePostParallaxSelectWineFragment newInstance(PostData data) {
        CreatePostParallaxSelectWineFragment cppswf = DependencyInjectorHelper.inject(CreatePostParallaxSelectWineFragment.class);
        cppswf.setPostData(data);
        return cppswf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.userManager == null) {
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        // Built only when onReceiveBundle restored nothing, so a recreated fragment keeps its
        // previous search and paging. A fresh criteria starts with an empty search and the
        // connected user's token, which needs a connected user.
        if (this.aWinesCriteria == null) {
            this.aWinesCriteria = new WinesCriteria();
            this.aWinesCriteria.setToken(this.userManager.getConnectedUser().getToken());
            this.aWinesCriteria.setSearch("");
        }
        View v = super.onCreateView(inflater, container, savedInstanceState);
        this.searchBar = (PWSearchBar) searchView(R.id.fragment_create_post_parallax_select_wine_search, v, PWSearchBar.class);
        this.searchBar.setHint(R.string.find_your_wine);
        // Shows the current search text, so the bar matches the list after recreation.
        this.searchBar.setText(this.aWinesCriteria.getSearch());
        this.searchBar.setSearchBarListener(this);
        this.addWineButton = (DGImageView) this.searchView(R.id.fragment_create_post_parallax_select_wine_add_button, v, DGImageView.class);
        this.addWineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushCreateWineFragment(null);
            }
        });
        // Each time the view is built, any wine chosen earlier is cleared from the post, so
        // returning to this step starts with no wine set.
        this.postData.setWine(null);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * With a highlighted wine, continues with that wine; with none, shows an error. Before the
     * adapter exists, the click does nothing.
     */
    @Override
    public void handleOkClick() {
        if (getAdapter() != null) {
            Wine w = (Wine) getAdapter().getSelectedItem();
            if (w != null) {
                this.pushCreateWineFragment(w);
            } else {
                this.displayErrorMessage(R.string.message_select_a_wine, true);
            }
        }
    }

    @Override
    public String getTrackedViewName() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_create_post_parallax_select_wine;
    }

    public PostData getPostData() {
        return this.postData;
    }

    public void setPostData(PostData postData) {
        this.postData = postData;
    }

    @Override
    public void onSearchFieldTextChanged(String text) {
        onSearchRequested(text);
    }

    @Override
    public void onSearchRequested(String text) {
        // Relaunches only when the search really changes: either the text is cleared after being
        // non-empty, or a non-empty text differs from the current one. With the current search
        // "mer", the texts "" and "merl" relaunch and "mer" does nothing. With the current search
        // "", an empty text does nothing.
        if ((text == null || text.isEmpty()) && (aWinesCriteria.getSearch() != null && !aWinesCriteria.getSearch().isEmpty()) || (text != null && !text.isEmpty() && !text.equals(aWinesCriteria.getSearch()))) {
            relaunchRequest(text);
        }
    }

    /**
     * Stores the new text before clearing, so the next request uses it. Also cancels any running
     * wine call, so an older search can't append its page into the cleared list.
     */
    private void relaunchRequest(String text) {
        this.aWinesCriteria.setSearch(text);
        getAdapter().clear();
        if (this.wineService != null) {
            wineService.cancel();
        }
        this.getAdapter().requestDataForNextPage();
    }

    @Override
    public void onExceptionOccurred(AppendableListAdapter adapter, Exception e) {
        // Calls dismissFragment, then offers the no-connection screen only when nothing has loaded
        // yet. If items are already shown, a failed later page leaves the list as it is.
        super.onExceptionOccurred(adapter, e);
        dismissFragment();
        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
            presentFragment(NoConnectionFragment.newInstance(this));
        }
    }

    @Override
    public void onDataLoaded(AppendableListAdapter adapter, int countData) {
        super.onDataLoaded(adapter, countData);
        dismissFragment();
        // The no-result prompt appears only when the list is still empty and this load brought
        // zero items.
        if ((adapter.getItems() == null || adapter.getItems().isEmpty()) && countData == 0) {
            presentFragment(CreateWineNoResultFragment.newInstance(this));
        }
    }

    @Override
    public void requestData(final PaginableListAdapter anAdapter, int page) {
        if (this.wineService == null) {
            this.wineService = DependencyInjectorHelper.inject(IWineService.class);
        }
        // The loading screen is presented only for the first page; onDataLoaded and
        // onExceptionOccurred call dismissFragment afterwards.
        if (page == 1) {
            this.presentFragment(LoadingFragment.newInstance());
        }
        // Limit and offset for this page come from the base class and are written into the shared
        // criteria just before the call.
        this.aWinesCriteria.setLimit(this.getLimit(anAdapter, page));
        this.aWinesCriteria.setOffset(this.getOffset(anAdapter, page));
        this.wineService.wines(this.aWinesCriteria, new AbstractPWTaskResultListener<WinesResult>() {
            @Override
            public void onResult(TaskResponse<WinesResult> response) {
                super.onResult(response);
                if (response.getException() == null) {
                    // An OK code appends the returned wines. Any other code appends an empty page
                    // with no exception, and a failed task passes its exception with no items.
                    switch (response.getResult().getCode()) {
                        case ResultCode.OK:
                            anAdapter.appendPage(response.getResult().getWines(), null);
                            break;
                        default:
                            anAdapter.appendPage(null, null);
                            break;
                    }
                } else {
                    anAdapter.appendPage(null, response.getException());
                }
            }
        });
    }

    @Override
    protected void configureAdapter() {
        // Selection is on, and tapping a selected row doesn't deselect it, so a pick stays until
        // the selection or the list is cleared.
        getAdapter().setSelectionEnabled(true);
        getAdapter().setAllowDeselectionInSingleSelectionMode(false);
    }

    @Override
    protected ICellDrawer createCellDrawer() {
        return new ItemSelectableRoundedImageCellDrawer(this.getActivity());
    }

    /**
     * Starts creating a new wine from the no-result prompt, then drops any highlighted row so it
     * isn't taken as the pick later.
     */
    @Override
    public void onCreateWineClick() {
        this.pushCreateWineFragment(null);
        getAdapter().clearSelection();
    }

    /**
     * Acts only when hosted inside CreatePostParallaxFragment; otherwise nothing happens. Color
     * and vintage are reset so values from an earlier wine don't carry over. With an existing
     * wine, no WineData is sent. With null, a new WineData gets the search bar text as its title:
     * searching "Merlot" and then tapping add starts a wine titled "Merlot".
     */
    private void pushCreateWineFragment(Wine w) {
        if (this.getContextFragment() instanceof CreatePostParallaxFragment) {
            this.postData.setWine(w);
            this.postData.setColor(null);
            this.postData.setVintage(null);
            WineData wd = null;
            if(w == null) {
                wd = new WineData();
                wd.setTitle(this.searchBar.getText());
            }
            CreatePostParallaxFragment cppf = (CreatePostParallaxFragment) this.getContextFragment();
            cppf.setDisplayNotRightWineBottomBar(false);
            cppf.pushParallax(CreatePostParallaxCreateWineFragment.newInstance(this.postData, wd));
        }
    }

    /**
     * Retry from the no-connection screen: starts the list over from an empty adapter with the
     * current criteria.
     */
    @Override
    public void onReload() {
        this.getAdapter().clear();
        this.getAdapter().requestDataForNextPage();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onReceiveBundle reads both objects back under these same keys.
        outState.putParcelable(POSTDATA_BUNDLE_KEY, postData);
        outState.putParcelable(WINE_CRITERIA_BUNDLE_KEY, this.aWinesCriteria);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        this.postData = bundle.getParcelable(POSTDATA_BUNDLE_KEY);
        this.aWinesCriteria = bundle.getParcelable(WINE_CRITERIA_BUNDLE_KEY);
    }

    @Override
    public void onStop() {
        // Any running wine request is cancelled when the fragment stops. The service is only
        // cancelled if it was ever injected.
        this.cancelCurrentServicesTask();
        super.onStop();
    }

    private void cancelCurrentServicesTask() {
        if (this.wineService != null) {
            this.wineService.cancel();
        }
    }

}

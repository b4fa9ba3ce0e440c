/*
 * Multi-choice grape picker. requestData loads each page of grapes matching the base class's
 * search criteria from the grape service, with no check on the search text, so a request is made
 * even before anything is typed. On OK the selected grapes reach the listener only when at least
 * one is checked, and a hosting dialog is dismissed either way. The service is injected on the
 * first request and cancelled in onStop before the base stop logic runs.
 */
package com.norbetec.pictawine.application.formfragments;

import android.os.Parcelable;
import android.support.v4.app.DialogFragment;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableListAdapter;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.presentationfragments.INoConnectionFragmentListener;
import com.norbetec.pictawine.application.presentationfragments.LoadingFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.application.widgets.PWSearchBarListener;
import com.norbetec.pictawine.domains.classes.grapes.Grape;
import com.norbetec.pictawine.domains.classes.results.GrapesResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.interfaces.grapes.IGrapeService;

import java.util.List;

public class SelectGrapesFragment extends AbstractSelectionListFragment implements
    PWSearchBarListener, INoConnectionFragmentListener {
  private IGrapeService grapesService;

  /**
   * Preselects the given grapes in the list.
   */
  public static SelectGrapesFragment newInstance(String title,
      AbstractSelectionListFragmentListener listener, int listenerTag,
      List<Grape> list) {
    SelectGrapesFragment sgf =
        DependencyInjectorHelper.inject(SelectGrapesFragment.class);
    sgf.setTitle(title);
    sgf.setListenerTag(listenerTag);
    sgf.setListener(listener);
    sgf.setSelectedValues(list);
    return sgf;
  }

  @Override
  public void requestData(final PaginableListAdapter anAdapter, int page) {
    if (grapesService == null) {
      // Injected lazily on the first page request and reused afterwards.
      grapesService = DependencyInjectorHelper.inject(IGrapeService.class);
    }
    // The loading view is presented only for the first page.
    if (page == 1) {
      presentFragment(LoadingFragment.newInstance());
    }
    // Limit and offset come from the base helpers for this adapter and page, and are written into
    // the shared criteria before every call.
    getSearchCriteria().setLimit(getLimit(anAdapter, page));
    getSearchCriteria().setOffset(getOffset(anAdapter, page));
    grapesService.grapes(getSearchCriteria(),
        new AbstractPWTaskResultListener<GrapesResult>() {

          @Override
          public void onResult(TaskResponse<GrapesResult> response) {
            if (response.getException() == null) {
              switch (response.getResult().getCode()) {
                case ResultCode.OK:
                  anAdapter.appendPage(response.getResult().getGrapes(), null);
                break;
                default:
                  // Any other result code passes neither grapes nor an exception to the adapter.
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
  protected void handleOkClick() {
    List<Parcelable> items = getAdapter().getSelectedItems();
    // Unlike in the friend picker, a null or empty selection does not notify the listener, but the
    // dialog below still closes.
    if (getListener() != null && items != null && !items.isEmpty()) {
      getListener().onSelectionReceived(items, getListenerTag());
    }
    if (((AbstractFragment) getNavigationFragmentController()).getParentFragment() instanceof DialogFragment) {
      ((DialogFragment) ((AbstractFragment) getNavigationFragmentController())
          .getParentFragment()).dismiss();
    }
  }

  @Override
  protected ICancelableTask getService() {
    return grapesService;
  }

  @Override
  protected PaginableListAdapter createAdapter() {
    // Multi-selection is turned on so several grapes can be checked at once.
    PaginableListAdapter adapter = super.createAdapter();
    adapter.setMultiSelectionEnabled(true);
    return adapter;

  }

  @Override
  public void onStop() {
    // Cancels a pending grape request before the base class stops.
    this.cancelCurrentServicesTask();
    super.onStop();
  }

  private void cancelCurrentServicesTask() {
    if (grapesService != null) {
      grapesService.cancel();
    }
  }

  @Override
  protected int getHint() {
    return R.string.search_a_grape;
  }
}

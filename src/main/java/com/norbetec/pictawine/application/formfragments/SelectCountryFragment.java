/*
 * Single-choice country picker. The base selection list drives paging and search, and requestData
 * loads each page of countries matching the current search criteria from the address service. The
 * service is injected on the first request, exposed to the base class through getService, and
 * cancelled in onStop before the base stop logic runs.
 */
package com.norbetec.pictawine.application.formfragments;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableListAdapter;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.presentationfragments.INoConnectionFragmentListener;
import com.norbetec.pictawine.application.presentationfragments.LoadingFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.application.widgets.PWSearchBarListener;
import com.norbetec.pictawine.domains.classes.addresses.Country;
import com.norbetec.pictawine.domains.classes.results.CountriesResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.interfaces.addresses.IAddressService;

public class SelectCountryFragment extends AbstractSelectionListFragment implements
    PWSearchBarListener, INoConnectionFragmentListener {
  private IAddressService addressService;

  /**
   * Takes one preselected country rather than a list.
   */
  public static SelectCountryFragment newInstance(String title,
      AbstractSelectionListFragmentListener listener, int listenerTag, Country item) {
    SelectCountryFragment scf =
        DependencyInjectorHelper.inject(SelectCountryFragment.class);
    scf.setTitle(title);
    scf.setListenerTag(listenerTag);
    scf.setListener(listener);
    scf.setSelectedValue(item);
    return scf;
  }

  @Override
  public void requestData(final PaginableListAdapter anAdapter, int page) {
    // Injected lazily on the first page request and reused afterwards.
    if (addressService == null) {
      addressService = DependencyInjectorHelper.inject(IAddressService.class);
    }
    // The loading view is presented only for the first page.
    if (page == 1) {
      presentFragment(LoadingFragment.newInstance());
    }
    // Limit and offset come from the base helpers for this adapter and page, and are written into
    // the shared criteria before every call.
    getSearchCriteria().setLimit(getLimit(anAdapter, page));
    getSearchCriteria().setOffset(getOffset(anAdapter, page));
    addressService.countries(getSearchCriteria(),
        new AbstractPWTaskResultListener<CountriesResult>() {

          @Override
          public void onResult(TaskResponse<CountriesResult> response) {
            if (response.getException() == null) {
              switch (response.getResult().getCode()) {
                case ResultCode.OK:
                  anAdapter.appendPage(response.getResult().getCountrys(), null);
                break;
                default:
                  // Any other result code passes neither countries nor an exception to the
                  // adapter.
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
  protected ICancelableTask getService() {
    return addressService;
  }

  @Override
  public void onStop() {
    // Cancels a pending country request before the base class stops.
    this.cancelCurrentServicesTask();
    super.onStop();
  }

  private void cancelCurrentServicesTask() {
    if (addressService != null) {
      addressService.cancel();
    }
  }

  @Override
  protected int getHint() {
    return R.string.search_a_country;
  }
}

/*
 * Multi-choice friend picker. The user types a name, and requestData pages through the
 * autocomplete service's user results for that text, using the SearchFriendsCriteria made by
 * createCriteria. Requests run only when the search text is non-empty; otherwise any presented
 * loading view is removed and nothing is requested. On OK the selected items go to the listener
 * with its tag, even when none are checked, and a hosting dialog is dismissed. The service is
 * injected on the first request and cancelled in onStop.
 */
package com.norbetec.pictawine.application.formfragments;

import android.os.Parcelable;
import android.support.v4.app.DialogFragment;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableListAdapter;
import com.zaltarix.libraries.ui.list.interfaces.adapters.ICellDrawer;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.presentationfragments.INoConnectionFragmentListener;
import com.norbetec.pictawine.application.presentationfragments.LoadingFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.application.widgets.PWSearchBarListener;
import com.norbetec.pictawine.domains.classes.criterias.SearchCriteria;
import com.norbetec.pictawine.domains.classes.criterias.SearchFriendsCriteria;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.UsersResult;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.interfaces.autocomplete.IAutoCompleteService;

import java.util.List;

public class SelectFriendsFragment extends AbstractSelectionListFragment implements
    PWSearchBarListener, INoConnectionFragmentListener {
  private IAutoCompleteService friendsService;

  /**
   * Preselects the given users in the list.
   */
  public static SelectFriendsFragment newInstance(final String title,
      final AbstractSelectionListFragmentListener listener, final int listenerTag,
      final List<User> list) {
    SelectFriendsFragment sff =
        DependencyInjectorHelper.inject(SelectFriendsFragment.class);
    sff.setTitle(title);
    sff.setListenerTag(listenerTag);
    sff.setListener(listener);
    sff.setSelectedValues(list);
    return sff;
  }

  @Override
  public void requestData(final PaginableListAdapter anAdapter, int page) {
    if (friendsService == null) {
      friendsService =
          DependencyInjectorHelper.inject(IAutoCompleteService.class);
    }
    // A missing or empty search text skips the request entirely, so nothing is queried before the
    // user types.
    if (getSearchCriteria() != null && getSearchCriteria().getSearch() != null
        && !getSearchCriteria().getSearch().isEmpty()) {
      if (page == 1) {
        presentFragment(LoadingFragment.newInstance());
      }
      // Limit and offset are derived by the base helpers for this adapter and page before each
      // call.
      getSearchCriteria().setLimit(getLimit(anAdapter, page));
      getSearchCriteria().setOffset(getOffset(anAdapter, page));
      friendsService.usersAutoComplete(getSearchCriteria(),
          new AbstractPWTaskResultListener<UsersResult>() {

            @Override
            public void onResult(TaskResponse<UsersResult> response) {
              if (response.getException() == null) {
                switch (response.getResult().getCode()) {
                  case ResultCode.OK:
                    anAdapter.appendPage(response.getResult().getUsers(), null);
                  break;
                  default:
                    // Any other result code passes neither users nor an exception to the adapter.
                    anAdapter.appendPage(null, null);
                  break;
                }
              } else {
                anAdapter.appendPage(null, response.getException());
              }
            }
          });
    } else {
      // No search text, so whatever loading view an earlier request presented is removed.
      dismissFragment();
    }
  }

  @Override
  protected void handleOkClick() {
    // An empty selection is passed on too, unlike in the grape picker.
    List<Parcelable> items = getAdapter().getSelectedItems();
    if (getListener() != null) {
      getListener().onSelectionReceived(items, getListenerTag());
    }
    if (((AbstractFragment) getNavigationFragmentController()).getParentFragment() instanceof DialogFragment) {
      ((DialogFragment) ((AbstractFragment) getNavigationFragmentController())
          .getParentFragment()).dismiss();
    }
  }

  @Override
  protected ICancelableTask getService() {
    return friendsService;
  }

  @Override
  protected PaginableListAdapter createAdapter() {
    // Multi-selection is turned on so several friends can be checked at once.
    PaginableListAdapter adapter = super.createAdapter();
    adapter.setMultiSelectionEnabled(true);
    return adapter;
  }

  @Override
  public SearchFriendsCriteria getSearchCriteria() {
    // The cast holds as long as the criteria comes from createCriteria, which returns a
    // SearchFriendsCriteria.
    return (SearchFriendsCriteria) super.getSearchCriteria();
  }

  @Override
  protected SearchCriteria createCriteria() {
    return new SearchFriendsCriteria();
  }

  @Override
  public void onStop() {
    // Cancels a pending autocomplete call before the base class stops.
    this.cancelCurrentServicesTask();
    super.onStop();
  }

  private void cancelCurrentServicesTask() {
    if (friendsService != null) {
      friendsService.cancel();
    }
  }

  @Override
  protected ICellDrawer createCellDrawer() {
    return new SmallFriendCellDrawer(getActivity());
  }

  @Override
  protected int getHint() {
    return R.string.search_a_friend;
  }
}

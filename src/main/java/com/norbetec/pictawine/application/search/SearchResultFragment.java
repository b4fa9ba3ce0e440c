/*
 * Shows a paginated list of posts matching the PostsCriteria held by this fragment. newInstance
 * injects the fragment and stores the criteria, and the criteria survives recreation through
 * onSaveInstanceState and onReceiveBundle. For each page, requestData writes the token, limit and
 * offset into that same criteria object, then calls the post service, and the listener appends the
 * result or error to the adapter. The criteria also sets the navigation bar title, which
 * onCreateView refreshes.
 */
package com.norbetec.pictawine.application.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableListAdapter;
import com.zaltarix.libraries.ui.navigation.classes.NavigationFragmentController;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.posts.AbstractPostListFragment;
import com.norbetec.pictawine.application.presentationfragments.LoadingFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.PostsCriteria;
import com.norbetec.pictawine.domains.classes.results.PostsResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.wines.WineColor;
import com.norbetec.pictawine.domains.interfaces.posts.IPostService;

import java.util.Currency;
import java.util.List;

public class SearchResultFragment extends AbstractPostListFragment {

	/**
	 * The same key is used for writing in onSaveInstanceState and reading in onReceiveBundle, so
	 * the two must stay in sync.
	 */
	private static final String POST_CRITERIA_BUNDLE_KEY = "POST_CRITERIA";
	/**
	 * requestData mutates this object in place and dereferences it without a check, so it must be
	 * set before the first page is requested.
	 */
	private PostsCriteria postsCriteria;
	/**
	 * Injected lazily on the first requestData call; cancelCurrentServicesTasks checks for null
	 * because no request may have run yet.
	 */
	private IPostService searchService;
	
	public static SearchResultFragment newInstance(PostsCriteria postsCriteria) {
		SearchResultFragment srf = DependencyInjectorHelper.inject(SearchResultFragment.class);
		srf.setPostsCriteria(postsCriteria);
		return srf;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		((NavigationFragmentController)getNavigationFragmentController()).refreshNavigationBar();
		return v;
	}

	
	@Override
	public void requestData(final PaginableListAdapter anAdapter, int page) {
		
		if (searchService == null){
			searchService = DependencyInjectorHelper.inject(IPostService.class);
		}

		// Only the first page replaces the content with a loading fragment; later pages are
		// appended to the list already on screen.
		if (page == 1) {
			this.presentFragment(LoadingFragment.newInstance());
		}
		// These three values are overwritten on every call, so after a request the criteria
		// describes the last page asked for, not the whole search.
		postsCriteria.setToken(this.getUserManager().getConnectedUser().getToken());
		postsCriteria.setLimit(this.getLimit(anAdapter, page));
		postsCriteria.setOffset(this.getOffset(anAdapter, page));
		searchService.posts(postsCriteria, new AbstractPWTaskResultListener<PostsResult>() {

			@Override
			public void onResult(TaskResponse<PostsResult> response) {
				super.onResult(response);
				if (response.getException() == null) {
					switch(response.getResult().getCode()) {
						case ResultCode.OK:
							List<? extends Parcelable> posts = SearchResultFragment.this.treatPosts(response.getResult().getPosts());
							// The third argument is the treated list size minus the raw post
							// count; for example, 12 treated items from 10 posts passes 2.
							anAdapter.appendPage(posts, null, posts.size() - response.getResult().getPosts().size());
							break;
						// Reached only when there is no exception, so a non-OK code appends a null
						// page with a null error.
						default:
							anAdapter.appendPage(null, response.getException());
							break;
					}
				} else {
					anAdapter.appendPage(null, response.getException());
				}
				
			}
		});
	}

	@Override
	public String getTrackedViewName() {
		return null;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_search_result;
	}
	
	@Override
	protected void cancelCurrentServicesTasks() {
		super.cancelCurrentServicesTasks();
		if (this.searchService != null) {
			this.searchService.cancel();
		}
	}

	public PostsCriteria getPostsCriteria() {
		return postsCriteria;
	}

	public void setPostsCriteria(PostsCriteria postsCriteria) {
		this.postsCriteria = postsCriteria;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(POST_CRITERIA_BUNDLE_KEY, this.postsCriteria);
	}
	
	@Override
	protected void onReceiveBundle(Bundle bundle) {
		super.onReceiveBundle(bundle);
		// Replaces whatever newInstance set, so a restored fragment searches with the saved
		// criteria.
		this.postsCriteria = bundle.getParcelable(POST_CRITERIA_BUNDLE_KEY);
	}
	
	@Override
	public NavigationBarItem getNavigationBarItem(Context context) {
		NavigationBarItem item = new NavigationBarItem();
		// The title comes from the first field set, in this order: tag, colour, max price, min
		// price, rate, user, venue; if none is set, the item has no title.
		if (postsCriteria != null) {
			if (postsCriteria.getTag(0) != null){
				item.setTitleString(postsCriteria.getTag(0).getName());
			} else if (postsCriteria.getColor() != null && postsCriteria.getColor() != WineColor.NONE){
				// The colour enum's name is looked up as a string resource name; getIdentifier
				// returns 0 when no such resource exists.
				int titleResId = context.getResources().getIdentifier(postsCriteria.getColor().name(), "string", context.getPackageName());
				item.setTitle(titleResId);
			} else if (postsCriteria.getMaxPrice() != null){
				// intValue truncates, so a max price of 25.9 gives "< 25 " followed by the
				// currency symbol for the device locale.
				item.setTitleString("< " + postsCriteria.getMaxPrice().getValue().intValue() + " " + Currency.getInstance(postsCriteria.getMaxPrice().getCurrency().getCode()).getSymbol(context.getResources().getConfiguration().locale));
			} else if (postsCriteria.getMinPrice() != null){
				item.setTitleString(">= " + postsCriteria.getMinPrice().getValue().intValue() + " " + Currency.getInstance(postsCriteria.getMinPrice().getCurrency().getCode()).getSymbol(context.getResources().getConfiguration().locale));
			} else if (postsCriteria.getRate() != null){
				item.setTitleString(context.getString(R.string.rate) + " : " + postsCriteria.getRate());
			} else if (postsCriteria.getUser(0) != null){
				item.setTitleString(postsCriteria.getUser(0).getUsername());
			} else if (postsCriteria.getVenue(0) != null){
				// The city is optional: the result is "City, Country" when a city exists,
				// otherwise just the country name.
				item.setTitleString((postsCriteria.getVenue(0).getAddress().getCity() != null ? postsCriteria.getVenue(0).getAddress().getCity() + ", " : "") + postsCriteria.getVenue(0).getAddress().getCountry().getName());
			}
		}
		return item;
	}
}

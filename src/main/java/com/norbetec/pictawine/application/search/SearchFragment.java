/*
 * Drives a search screen with two lists: a five-section list and a tag autocomplete list that sits
 * over it. Sections 0 and 1 (popular venues, close friends) are paged from remote services.
 * Sections 2–4 (wine colors, rates, price ranges) are filled locally when the section is
 * initialized. Typing in the search bar clears and re-queries the tag list. Clicking a tag or any
 * non-title section cell builds a PostsCriteria and pushes a SearchResultFragment. The search
 * criteria and the tag adapter state are saved to the bundle and picked up by onReceiveBundle, and
 * onCreateView applies them once the views exist.
 */
package com.norbetec.pictawine.application.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.list.classes.adapters.AppendableListAdapter;
import com.zaltarix.libraries.ui.list.classes.adapters.AppendableSectionListAdapter;
import com.zaltarix.libraries.ui.list.classes.adapters.LinearGridCell;
import com.zaltarix.libraries.ui.list.classes.adapters.LoadingListCell;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableListAdapter;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableSection;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableSectionListAdapter;
import com.zaltarix.libraries.ui.list.classes.adapters.SectionLoadingListCell;
import com.zaltarix.libraries.ui.list.classes.fragments.AbstractPaginableSectionListFragment;
import com.zaltarix.libraries.ui.list.interfaces.adapters.IAppendableListAdapterDelegate;
import com.zaltarix.libraries.ui.list.interfaces.adapters.IAppendableListAdapterListener;
import com.zaltarix.libraries.ui.list.interfaces.adapters.IGridCell;
import com.zaltarix.libraries.ui.list.interfaces.adapters.IPaginableListAdapterDelegate;
import com.zaltarix.libraries.ui.list.interfaces.adapters.ISectionCellDrawer;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.loadingcell.PWLoadingListCell;
import com.norbetec.pictawine.application.loadingcell.PWSectionLoadingListCell;
import com.norbetec.pictawine.application.presentationfragments.INoConnectionFragmentListener;
import com.norbetec.pictawine.application.presentationfragments.LoadingFragment;
import com.norbetec.pictawine.application.presentationfragments.NoConnectionFragment;
import com.norbetec.pictawine.application.presentationfragments.NoResultFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.application.widgets.PWSearchBar;
import com.norbetec.pictawine.application.widgets.PWSearchBarListener;
import com.norbetec.pictawine.domains.classes.criterias.PostsCriteria;
import com.norbetec.pictawine.domains.classes.criterias.SearchCriteria;
import com.norbetec.pictawine.domains.classes.criterias.SearchFriendsCriteria;
import com.norbetec.pictawine.domains.classes.criterias.VenuesCriteria;
import com.norbetec.pictawine.domains.classes.friends.SortFriends;
import com.norbetec.pictawine.domains.classes.prices.Price;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.TagsResult;
import com.norbetec.pictawine.domains.classes.results.UsersResult;
import com.norbetec.pictawine.domains.classes.results.VenuesResult;
import com.norbetec.pictawine.domains.classes.tags.Tag;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.classes.venues.SortVenues;
import com.norbetec.pictawine.domains.classes.venues.Venue;
import com.norbetec.pictawine.domains.classes.wines.WineColor;
import com.norbetec.pictawine.domains.interfaces.autocomplete.IAutoCompleteService;
import com.norbetec.pictawine.domains.interfaces.searchfriends.ISearchFriendsService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;
import com.norbetec.pictawine.domains.interfaces.venues.IVenueService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * The same instance is passed as delegate and listener to the tag adapter. The overloads that take
 * an AppendableListAdapter or PaginableListAdapter therefore serve the tag list, while those that
 * take section adapters or section indexes serve the sectioned list.
 */
public class SearchFragment extends AbstractPaginableSectionListFragment implements PWSearchBarListener,IPaginableListAdapterDelegate,IAppendableListAdapterListener,IAppendableListAdapterDelegate,INoConnectionFragmentListener{
	
	/**
	 * Both keys are shared by onSaveInstanceState and onReceiveBundle, so each pair must keep the
	 * same value.
	 */
	private final static String TAGS_ADAPTER_BUNDLE_KEY = "TAGS_ADAPTER";
	private final static String SEARCH_CRITERIA_BUNDLE_KEY = "SEARCH_CRITERIA";
	
	/**
	 * Injected on the first tag request and cancelled before every new search, so a late reply for
	 * old text is not appended.
	 */
	private IAutoCompleteService tagsService;
	
	private ISearchFriendsService friendsService;
	
	private IVenueService venuesService;
	
	/**
	 * Holds tag adapter state taken from the bundle until onCreateView has built an adapter to
	 * restore it into.
	 */
	private Bundle tagsAdapterBundle;
	
	/**
	 * Carries the current search text plus the token, limit and offset of the tag request. Its
	 * search text is compared with new input to skip repeat queries.
	 */
	private SearchCriteria aSearchCriteria;
	
	private PWSearchBar searchBar;
	
	private ListView tagsList;
	
	private PaginableListAdapter tagsAdapter;
	
	private IUserManager userManager;
	
	public static SearchFragment newInstance() {
		return DependencyInjectorHelper.inject(SearchFragment.class);
	}
	
	
	@Override
	public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem item = new NavigationBarItem();
        item.setTitle(R.string.find_a_bottle);
        return item;
    }

	@Override
	public String getTrackedViewName() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The user manager is injected lazily. The token is copied into the criteria on every view
		// creation because the criteria may have come back from a saved bundle.
		if(this.userManager == null) {
			this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
		}
		if(this.aSearchCriteria == null) {
			this.aSearchCriteria = new SearchCriteria();
		}
		this.aSearchCriteria.setToken(this.userManager.getConnectedUser().getToken());
		// Views are looked up in the view returned here, so this call must come before the
		// searchView and getAdapter calls below.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		this.tagsList = this.searchView(R.id.fragment_search_tags_list, v, ListView.class);
		this.tagsList.setVisibility(View.GONE);
		this.tagsAdapter = new PaginableListAdapter(this.getActivity(), new SimpleTextCellDrawer(this.getActivity()),this,this,this);
		this.tagsList.setAdapter(this.tagsAdapter);
		// Restored tags are shown only when at least one was saved; otherwise the list stays
		// hidden as set above.
		if(this.tagsAdapterBundle != null) {
			this.tagsAdapter.restoreState(tagsAdapterBundle);
			if(this.tagsAdapter.getItems() != null && !this.tagsAdapter.getItems().isEmpty()) {
				this.tagsList.setVisibility(View.VISIBLE);
			}
		}
		this.searchBar = this.searchView(R.id.fragment_search_search, v, PWSearchBar.class);
		this.searchBar.setHint(R.string.search_hashtags);
		this.searchBar.setText(this.aSearchCriteria.getSearch());
		this.searchBar.setSearchBarListener(this);
		// Index 0 of each section is its title, so a null item at index 1 means the first page has
		// not loaded yet. Only the two remote sections are requested, and a restored section is
		// not fetched again.
		if(this.getAdapter().getItem(0, 1) == null) {
			this.getAdapter().requestDataForNextPage(0);
		}
		if(this.getAdapter().getItem(1, 1) == null) {
			this.getAdapter().requestDataForNextPage(1);
		}
		return v;
	}
	@Override
	public void onSearchFieldTextChanged(String text) {
		this.onSearchRequested(text);
	}


	@Override
	public void onSearchRequested(String text) {
		// A null text resets the list only if a non-empty search was active. Any other text
		// reloads only when it differs, so entering "rouge" twice sends one request.
		if(text == null) {
			//RAZ the list
			if(this.aSearchCriteria.getSearch() != null && !this.aSearchCriteria.getSearch().isEmpty()) {
				this.relaunchTagRequest(text);
			}
		}else {
			if(!text.equals(this.aSearchCriteria.getSearch())) {
				this.relaunchTagRequest(text);
			}
		}
	}


	/**
	 * The text is stored first because requestData reads it from the criteria. The adapter is
	 * cleared so paging restarts at page 1, and the pending call is cancelled so its reply cannot
	 * mix with the new results.
	 */
	private void relaunchTagRequest(String text) {
		this.aSearchCriteria.setSearch(text);
		this.tagsAdapter.clear();
		if(tagsService != null) {
			this.tagsService.cancel();
		}
		this.tagsAdapter.requestDataForNextPage();
	}


	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_search;
	}

	/**
	 * Must match the five cases handled in initializeSection and onCellClick.
	 */
	@Override
	public int getSectionCount() {
		return 5;
	}

	@Override
	public void initializeSection(int sectionIndex, PaginableSection section) {
		switch (sectionIndex) {
		case 0:
			this.initializeVenuesSection(section);
			break;
		case 1:
			this.initializeFriendsSection(section);
			break;
		case 2:
			this.initializeColorsSection(section);
			break;
		case 3:
			this.initializeNotesSection(section);
			break;
		case 4:
			this.initializePricesSection(section);
			break;
		default:
			break;
		}
	}

	@Override
	public int getNumberOfColumns(int section, AppendableSectionListAdapter adapter, int rowIndexInSection,
			int totalRowIndex) {
		// Each section's title row spans the full width and the later rows hold three cells. For
		// example, the six price cells fill two rows of three under the title.
		return rowIndexInSection == 0? 1 : 3;
	}

	@Override
	public void onCellClick(AppendableSectionListAdapter adapter, int sectionIndex, int indexInSection, int totalIndex) {
		// Index 0 is the section title, so clicks on it are ignored.
		if(indexInSection > 0) {
			switch (sectionIndex) {
			case 0:
				this.handleVenueCellClick(sectionIndex, indexInSection);
				break;
			case 1:
				this.handleFriendCellClick(sectionIndex, indexInSection);
				break;
			case 2:
				this.handleColorCellClick(indexInSection);
				break;
			case 3:
				this.handleNoteCellClick(indexInSection);
				break;
			case 4:
				this.handlePriceCellClick(indexInSection);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Indexes 1–5 set a maximum price of 2, 5, 10, 20 and 50, and index 6 sets a minimum of 50.
	 * This mirrors the labels built in initializePricesSection. The currency code is taken from
	 * the device locale, matching the symbol shown on those labels.
	 */
	private void handlePriceCellClick(int indexInSection) {
		PostsCriteria postCriteria = new PostsCriteria();
		String currencyCode = Currency.getInstance(getResources().getConfiguration().locale).getCurrencyCode();
		com.norbetec.pictawine.domains.classes.prices.Currency currency = new com.norbetec.pictawine.domains.classes.prices.Currency(currencyCode);
		switch (indexInSection) {
		case 1:
			postCriteria.setMaxPrice(new Price(2d, currency));
			break;
		case 2:
			postCriteria.setMaxPrice(new Price(5d, currency));
			break;
		case 3:
			postCriteria.setMaxPrice(new Price(10d, currency));
			break;
		case 4:
			postCriteria.setMaxPrice(new Price(20d, currency));
			break;
		case 5:
			postCriteria.setMaxPrice(new Price(50d, currency));
			break;
		case 6:
			postCriteria.setMinPrice(new Price(50d, currency));
			break;		
		default:
			break;
		}
		this.pushSearchResultFragment(postCriteria);
	}
	
	/**
	 * Index 1 maps to rate 5 and index 6 to rate 0, matching the 5-to-0 star cells of
	 * initializeNotesSection. This holds only when all six star drawables exist, because a missing
	 * one is skipped and shifts the cells after it.
	 */
	private void handleNoteCellClick(int indexInSection) {
		PostsCriteria postCriteria = new PostsCriteria();
		switch (indexInSection) {
		case 1:
			postCriteria.setRate(5);
			break;
		case 2:
			postCriteria.setRate(4);
			break;
		case 3:
			postCriteria.setRate(3);
			break;
		case 4:
			postCriteria.setRate(2);
			break;
		case 5:
			postCriteria.setRate(1);
			break;
		case 6:
			postCriteria.setRate(0);
			break;		
		default:
			break;
		}
		this.pushSearchResultFragment(postCriteria);
	}
	
	/**
	 * Indexes 1–5 map to white, rose, red, sweet and sparkling. This order must stay in step with
	 * the cells produced by initializeColorsSection.
	 */
	private void handleColorCellClick(int indexInSection) {
		PostsCriteria postCriteria = new PostsCriteria();
		switch (indexInSection) {
		case 1:
			postCriteria.setColor(WineColor.WHITE);
			break;
		case 2:
			postCriteria.setColor(WineColor.ROSE);
			break;
		case 3:
			postCriteria.setColor(WineColor.RED);
			break;
		case 4:
			postCriteria.setColor(WineColor.SWEET);
			break;
		case 5:
			postCriteria.setColor(WineColor.SPARKLING);
			break;
		default:
			break;
		}
		this.pushSearchResultFragment(postCriteria);
	}

	/**
	 * A user without an id pushes nothing.
	 */
	private void handleFriendCellClick(int sectionIndex,int indexInSection) {
		User user = (User)this.getAdapter().getItem(1, indexInSection);
		if(user != null && user.getId() != null) {
			PostsCriteria postCriteria = new PostsCriteria();
			postCriteria.setUserId(user.getId());
			postCriteria.addUser(user);
			this.pushSearchResultFragment(postCriteria);
		}
	}

	@SuppressWarnings("unchecked")
	private void handleVenueCellClick(int sectionIndex,int indexInSection) {
		// A venue without an id is ignored. Otherwise the search is limited to this single venue.
		Venue venue = (Venue)this.getAdapter().getItem(sectionIndex, indexInSection);
		if(venue != null && venue.getId() != null) {
			PostsCriteria postCriteria = new PostsCriteria();
			List<Venue> venues = new ArrayList<>();
			venues.add(venue);
			postCriteria.setVenues(venues);
			this.pushSearchResultFragment(postCriteria);
		}
	}

	/**
	 * Remote sections start with only their title; rows are appended later by requestData.
	 */
	private void initializeVenuesSection(PaginableSection section) {
		TitleCellModel title = new TitleCellModel(R.string.famous_venues);
		List<Parcelable> items = new ArrayList<Parcelable>();
		items.add(title);
		section.setItems(items);
	}

	private void initializeFriendsSection(PaginableSection section) {
		TitleCellModel title = new TitleCellModel(R.string.close_friends);
		List<Parcelable> items = new ArrayList<Parcelable>();
		items.add(title);
		section.setItems(items);
	}

	private void initializeColorsSection(PaginableSection section) {
		section.setLastOffset(true);
		TitleCellModel title = new TitleCellModel(R.string.wine_color);
		List<Parcelable> items = new ArrayList<Parcelable>();
		items.add(title);
		// NONE is skipped, and SWEET and SPARKLING trade places, so each is shown in the other's
		// position in the enum order. The title comes from a string resource named after the enum
		// constant, and the icon from a drawable named after the lower-cased constant with
		// "_wine_selector" appended.
		for (WineColor color : Arrays.asList(WineColor.values())) {
			if(color == WineColor.NONE) {
				continue;
			}
			if(color == WineColor.SPARKLING) {
				color = WineColor.SWEET;
			}else if (color == WineColor.SWEET) {
				color = WineColor.SPARKLING;
			}
			int titleResId = getResources().getIdentifier(color.name(), "string", getActivity().getPackageName());
			int iconResId = getResources().getIdentifier(color.name().toLowerCase(Locale.ROOT)+"_wine_selector", "drawable", getActivity().getPackageName());
			// getIdentifier returns 0 when no resource is found, so a color without a title string
			// gets no cell. A missing icon still yields a cell, with id 0.
			if(titleResId > 0) {
				IconTextCellModel itvm = new IconTextCellModel(titleResId, iconResId);
				items.add(itvm);
			}
		}
		section.setItems(items);
	}

	private void initializeNotesSection(PaginableSection section) {
		section.setLastOffset(true);
		TitleCellModel title = new TitleCellModel(R.string.rate);
		List<Parcelable> items = new ArrayList<Parcelable>();
		items.add(title);
		// Builds six star cells from the highest rate to the lowest. For example, i = 5 looks up
		// "stars_5_selector"; a drawable that is absent is left out.
		for(int i = 5 ; i >=0 ; --i) {
			int iconResId = getResources().getIdentifier("stars_"+i+"_selector","drawable",getActivity().getPackageName());
			if(iconResId > 0) {
				IconCellModel itvm = new IconCellModel(iconResId);
				items.add(itvm);
			}
		}
		section.setItems(items);
	}

	private void initializePricesSection(PaginableSection section) {
		section.setLastOffset(true);
		TitleCellModel title = new TitleCellModel(R.string.price);
		List<Parcelable> items = new ArrayList<Parcelable>();
		items.add(title);
		// Labels use the locale's currency symbol. The order of these six cells defines the
		// indexes that handlePriceCellClick reads.
		String currency = Currency.getInstance(getResources().getConfiguration().locale).getSymbol();
		TextBgCellModel tbcm = new TextBgCellModel("< 2 " + currency );
		items.add(tbcm);
		TextBgCellModel tbcm1 = new TextBgCellModel("< 5 " + currency );
		items.add(tbcm1);
		TextBgCellModel tbcm2 = new TextBgCellModel("< 10 " + currency );
		items.add(tbcm2);
		TextBgCellModel tbcm3 = new TextBgCellModel("< 20 " + currency );
		items.add(tbcm3);
		TextBgCellModel tbcm4 = new TextBgCellModel("< 50 " + currency );
		items.add(tbcm4);
		TextBgCellModel tbcm5 = new TextBgCellModel(">= 50 " + currency );
		items.add(tbcm5);
		section.setItems(items);
	}

	@Override
	protected ISectionCellDrawer createCellDrawer() {
		return new SearchCellDrawer(this.getActivity());
	}

	@Override
	public int getNumberOfColumns(AppendableListAdapter adapter, int rowIndex) {
		// The tag list is a single column of LinearGridCell rows.
		return 1;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class<? extends IGridCell> getCellClass(AppendableListAdapter adapter, int rowIndex) {
		return LinearGridCell.class;
	}

	@Override
	public View.OnTouchListener getOnTouchListener(AppendableListAdapter appendableListAdapter) {
		return null;
	}

	@Override
	public void onExceptionOccurred(AppendableListAdapter adapter, Exception e) {
		// The loading overlay is always dismissed. The no-connection screen appears only when no
		// tags are shown, so a failure on a later page keeps the tags already listed.
		this.dismissFragment();
		if(adapter.getItems() == null || adapter.getItems().isEmpty()) {
			this.presentFragment(NoConnectionFragment.newInstance(this));
		}
	}

	@Override
	public void onDataLoaded(AppendableListAdapter adapter, int countData) {
		// The no-result screen appears only when the list is empty and the last page returned
		// nothing.
		this.dismissFragment();
		if((adapter.getItems() == null || adapter.getItems().isEmpty()) && countData == 0) {
			this.presentFragment(NoResultFragment.newInstance());
		}
	}

	@Override
	public void onCellClick(AppendableListAdapter adapter, int index) {
		PostsCriteria postCriteria = new PostsCriteria();
		List<Tag> tags = new ArrayList<>();
		// Each tag row holds a Tag, and the search is built from that single tag.
		tags.add((Tag)adapter.getItem(index));
		postCriteria.setTags(tags);
		this.pushSearchResultFragment(postCriteria);
	}

	private void pushSearchResultFragment(PostsCriteria postCriteria) {
		this.getNavigationFragmentController().pushFragment(SearchResultFragment.newInstance(postCriteria), new FragmentControllerOptions(true));
	}

	@Override public boolean onCellLongClick(AppendableListAdapter adapter, int index) {
		return false;
	}


	@Override
	public void requestData(final PaginableListAdapter anAdapter, final int page) {
		// With empty or null search text, no request is made: the list is hidden and any overlay
		// dismissed, which is how relaunchTagRequest(null) resets the screen.
		if(aSearchCriteria.getSearch() != null && !aSearchCriteria.getSearch().isEmpty()) {
			this.tagsList.setVisibility(View.VISIBLE);
			if(this.tagsService == null) {
				this.tagsService = DependencyInjectorHelper.inject(IAutoCompleteService.class);
			}
			// The loading overlay covers only the first page; later pages rely on the loading
			// cell.
			if(page == 1) {
				this.presentFragment(LoadingFragment.newInstance());
			}
			// Limit and offset are recomputed for each page, so page 3 asks for 6 tags from offset
			// 12.
			this.aSearchCriteria.setLimit(this.getLimit(anAdapter, page));
			this.aSearchCriteria.setOffset(this.getOffset(anAdapter, page));
			this.tagsService.tagsAutoComplete(this.aSearchCriteria, new AbstractPWTaskResultListener<TagsResult>() {
				@Override
				public void onResult(TaskResponse<TagsResult> response) {
					super.onResult(response);
					if(response.getException() == null) {
						// A result code other than OK is reported to the adapter as an error, the
						// same way a task exception is.
						switch(response.getResult().getCode()) {
						case ResultCode.OK:
							anAdapter.appendPage(response.getResult().getTags(), null);
							break;
						default:
							anAdapter.appendPage(null, new Exception("unknown"));
							break;
						}
						
					}else {
						anAdapter.appendPage(null, response.getException());
					}
				}
			});
		}else {
			this.tagsList.setVisibility(View.GONE);
			dismissFragment();
		}
	}

	@Override
	public LoadingListCell getLoadingListCell(PaginableListAdapter anAdapter, int aPage) {
		LoadingListCell cell;
		// The adapter's existing loading cell is reused; a new one is created and bound only on
		// the first call.
		if(anAdapter.getLoadingCell() != null) {
			cell = anAdapter.getLoadingCell();
		}else {
			cell = new PWLoadingListCell(this.getActivity());
			cell.setAdapter(anAdapter);
		}
		return cell;
	}

	@Override
	public int getLimit(PaginableListAdapter adapter, int page) {
		// Tags are fetched six per page.
		return 6;
	}

	@Override
	public int getOffset(PaginableListAdapter adapter, int page) {
		// Pages start at 1, so page 1 gives offset 0 and page 2 gives offset 6.
		return (page - 1) * this.getLimit(adapter, page);
	}

	@Override
	public void onReload() {
		this.tagsAdapter.clear();
		this.tagsAdapter.requestDataForNextPage();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves what onReceiveBundle later reads under the same keys.
		outState.putBundle(TAGS_ADAPTER_BUNDLE_KEY,this.tagsAdapter.saveState());
		outState.putParcelable(SEARCH_CRITERIA_BUNDLE_KEY, this.aSearchCriteria);
	}
	@Override
	protected void onReceiveBundle(Bundle bundle) {
		super.onReceiveBundle(bundle);
		// If the criteria were not saved, this leaves the field null, and onCreateView then builds
		// a new empty criteria.
		this.tagsAdapterBundle = bundle.getBundle(TAGS_ADAPTER_BUNDLE_KEY);
		this.aSearchCriteria = (SearchCriteria) bundle.getParcelable(SEARCH_CRITERIA_BUNDLE_KEY);
	}
	
	@Override
	public void onStop() {
		// Pending requests are cancelled before the fragment stops, so no replies reach the
		// adapters after that.
		canceCurrentServicesTasks();
		super.onStop();
	}

	protected void canceCurrentServicesTasks() {
		if(this.tagsService != null) {
			this.tagsService.cancel();
		}
		if(venuesService != null) {
			this.venuesService.cancel();
		}
		if(friendsService != null) {
			this.friendsService.cancel();
		}
	}


	@Override
	public void requestData(final PaginableSectionListAdapter anAdapter, final int page,final int sectionIndex) {
		// Only sections 0 and 1 load remotely. Calls for the local sections do nothing.
		if(sectionIndex == 0) {
			if(this.venuesService == null) {
				this.venuesService = DependencyInjectorHelper.inject(IVenueService.class);
			}
			VenuesCriteria aVenuesCriteria = new VenuesCriteria();
			// Popular venues are requested with the section's own paging values and the connected
			// user's token.
			aVenuesCriteria.setSort(SortVenues.POPULAR_VENUES_SORT);
			aVenuesCriteria.setLimit(this.getLimit(anAdapter, page, sectionIndex));
			aVenuesCriteria.setOffset(this.getOffset(anAdapter, page, sectionIndex));
			aVenuesCriteria.setToken(this.userManager.getConnectedUser().getToken());
			this.venuesService.venues(aVenuesCriteria, new AbstractPWTaskResultListener<VenuesResult>() {
				@Override
				public void onResult(TaskResponse<VenuesResult> response) {
					if(response.getException() == null){
						if(response.getResult().getCode().intValue() == ResultCode.OK) {
							// An empty or null first page is padded with three blank venues, so
							// the section shows three placeholder cells under its title instead of
							// the title alone. A null list is created and stored back on the
							// result before padding.
							if(page == 1 && (response.getResult().getVenues() == null || response.getResult().getVenues().isEmpty()) ) {
								List<Venue> venues = response.getResult().getVenues();
								if(venues == null) {
									venues = new ArrayList<Venue>();
									response.getResult().setVenues(venues);
								}
								venues.add(new Venue());
								venues.add(new Venue());
								venues.add(new Venue());
							}
							anAdapter.appendPage(sectionIndex, response.getResult().getVenues(), null);
						}else {
							anAdapter.appendPage(sectionIndex, null, new Exception("unknown"));
						}
					}else {
						anAdapter.appendPage(sectionIndex, null, response.getException());
					}
				}
			});	
		}else if(sectionIndex == 1) {
			if(this.friendsService == null) {
				this.friendsService = DependencyInjectorHelper.inject(ISearchFriendsService.class);
			}
			SearchFriendsCriteria aSearchFriendsCriteria = new SearchFriendsCriteria();
			// Close friends are requested with the section's own paging values and the connected
			// user's token.
			aSearchFriendsCriteria.setSort(SortFriends.CLOSE_FRIENDS_SORT);
			aSearchFriendsCriteria.setLimit(this.getLimit(anAdapter, page, sectionIndex));
			aSearchFriendsCriteria.setOffset(this.getOffset(anAdapter, page, sectionIndex));
			aSearchFriendsCriteria.setToken(this.userManager.getConnectedUser().getToken());
			this.friendsService.searchFriendsPictawine(aSearchFriendsCriteria, new AbstractPWTaskResultListener<UsersResult>() {
				@Override
				public void onResult(TaskResponse<UsersResult> response) {
					if(response.getException() == null){
						if(response.getResult().getCode().intValue() == ResultCode.OK) {
							// Same padding as the venues section: an empty or null first page
							// becomes three blank users.
							if(page == 1 && (response.getResult().getUsers() == null || response.getResult().getUsers().isEmpty()) ) {
								List<User> users = response.getResult().getUsers();
								if(users == null) {
									users = new ArrayList<User>();
									response.getResult().setUsers(users);
								}
								users.add(new User());
								users.add(new User());
								users.add(new User());
							}
							anAdapter.appendPage(sectionIndex, response.getResult().getUsers(), null);
						}else {
							anAdapter.appendPage(sectionIndex, null, new Exception("unknown"));
						}
					}else {
						anAdapter.appendPage(sectionIndex, null, response.getException());
					}
				}
			});
		}
	}


	@Override
	public SectionLoadingListCell getLoadingListCell(PaginableSectionListAdapter anAdapter, int aPage, int sectionIndex) {
		SectionLoadingListCell cell;
		// Each section keeps its own loading cell. It is reused when present and created and bound
		// to the adapter otherwise.
		if(anAdapter.getLoadingCell(sectionIndex) != null) {
			cell = anAdapter.getLoadingCell(sectionIndex);
		}else {
			cell = new PWSectionLoadingListCell(this.getActivity());
			cell.setAdapter(anAdapter);
		}
		return cell;
	}

}

/*
 * Shows venues as markers on a map, with a text-search list that can be shown over it. When the
 * map center moves far enough, venueService is queried for the visible area; the result replaces
 * venues, and refreshMap turns that into a marker diff once onMapReady has set mapReady. Tapping a
 * marker toggles a selection that fills a summary cell, and tapping that cell or a list row pushes
 * the venue's detail fragment. The search list appears when the view shrinks by more than 250
 * pixels and loads 20 results per page through searchVenueService and the shared aVenuesCriteria.
 * Location updates start when the map is ready and stop on pause, and both services are cancelled
 * on stop.
 */
package com.norbetec.pictawine.application.map;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.maps.classes.MapFragment;
import com.zaltarix.libraries.maps.classes.models.LatLng;
import com.zaltarix.libraries.maps.classes.models.Marker;
import com.zaltarix.libraries.maps.classes.models.Region;
import com.zaltarix.libraries.maps.classes.utils.SphericalUtil;
import com.zaltarix.libraries.maps.classes.views.IconMarkerView;
import com.zaltarix.libraries.maps.classes.views.MarkerView;
import com.zaltarix.libraries.maps.interfaces.ILocationListener;
import com.zaltarix.libraries.maps.interfaces.models.IMarker;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfo;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfoType;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.playstore.classes.GooglePlayServicesManager;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.classes.layouts.DGRelativeLayout;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.interfaces.layouts.DGRelativeLayoutListener;
import com.zaltarix.libraries.ui.list.classes.adapters.AppendableListAdapter;
import com.zaltarix.libraries.ui.list.classes.adapters.LinearGridCell;
import com.zaltarix.libraries.ui.list.classes.adapters.LoadingListCell;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableListAdapter;
import com.zaltarix.libraries.ui.list.interfaces.adapters.IAppendableListAdapterDelegate;
import com.zaltarix.libraries.ui.list.interfaces.adapters.IAppendableListAdapterListener;
import com.zaltarix.libraries.ui.list.interfaces.adapters.IGridCell;
import com.zaltarix.libraries.ui.list.interfaces.adapters.IPaginableListAdapterDelegate;
import com.zaltarix.libraries.ui.webcomponent.classes.WebImageView;
import com.google.android.gms.location.LocationRequest;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.activities.PWActivity;
import com.norbetec.pictawine.application.loadingcell.PWLoadingListCell;
import com.norbetec.pictawine.application.posts.ItemSelectableRoundedImageCellDrawer;
import com.norbetec.pictawine.application.presentationfragments.CreateVenueNoResultFragment;
import com.norbetec.pictawine.application.presentationfragments.CreateVenueNoResultFragmentListener;
import com.norbetec.pictawine.application.presentationfragments.INoConnectionFragmentListener;
import com.norbetec.pictawine.application.presentationfragments.LoadingFragment;
import com.norbetec.pictawine.application.presentationfragments.NoConnectionFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.application.venues.CreateVenueFragment;
import com.norbetec.pictawine.application.venues.VenueParallaxFragment;
import com.norbetec.pictawine.application.widgets.PWSearchBar;
import com.norbetec.pictawine.application.widgets.PWSearchBarListener;
import com.norbetec.pictawine.domains.classes.calendars.CoordinateSearch;
import com.norbetec.pictawine.domains.classes.criterias.VenuesCriteria;
import com.norbetec.pictawine.domains.classes.data.VenueData;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.VenuesResult;
import com.norbetec.pictawine.domains.classes.venues.Venue;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;
import com.norbetec.pictawine.domains.interfaces.venues.IVenueService;

import java.util.ArrayList;
import java.util.List;

public class PWMapFragment extends MapFragment implements ILocationListener,
        DGRelativeLayoutListener, IPaginableListAdapterDelegate,
        IAppendableListAdapterListener, IAppendableListAdapterDelegate, INoConnectionFragmentListener, CreateVenueNoResultFragmentListener, PWSearchBarListener {
    /**
     * Holds the venues from the latest successful map-area request; refreshMap draws markers only
     * from this list, never from search results.
     */
    protected List<Venue> venues;
    /**
     * Together with FRANCE_CENTER_LNG, this is the map center used by initializeMap when the
     * activity has no last known location.
     */
    public static final double FRANCE_CENTER_LAT = 46.920255;
    public static final double FRANCE_CENTER_LNG = 2.724609;
    private IVenueService venueService;
    private PWSearchBar searchBar;
    /**
     * Set by onMapReady; refreshMap does nothing until it is true, so a request that returns early
     * draws nothing until the map-center flow runs again.
     */
    private boolean mapReady;
    private IUserManager userManager;
    /**
     * selectedMarker and currentVenue change together in onMarkerClicked: both are set when a
     * marker is selected and both are null when nothing is selected.
     */
    private Marker selectedMarker;
    private Venue currentVenue;
    /**
     * Center of the last launched area request, used in onMapCenterChanged to skip requests when
     * the map has moved only a little.
     */
    private LatLng oldCenter;

    //--------------------------------------------------------------
    // region Listview stuff
    //--------------------------------------------------------------

    private ListView listview;
    /**
     * The summary cell views show currentVenue, and refreshCellLayout fills them.
     */
    private View cellLayout;
    private WebImageView cellPicture;
    private TextView cellTitle, cellSubTitle, cellSubTitle2;
    private PaginableListAdapter adapter;
    /**
     * This service is kept separate from venueService, so cancelling a search does not cancel the
     * map-area request, and the reverse is also true.
     */
    private IVenueService searchVenueService;
    private static final String CURRENT_VENUE_BUNDLE_KEY = "CURRENT VENUE";

    /**
     * Search criteria shared across pages: the token is set once in onCreateView, and requestData
     * overwrites the coordinates, search text, limit and offset on each call.
     */
    private VenuesCriteria aVenuesCriteria;

    //--------------------------------------------------------------
    // region Life Cycle
    //--------------------------------------------------------------

    public static AbstractFragment newInstance() {
        // Instances come from the dependency injector instead of a constructor, so injected fields
        // may already be set before onCreateView.
        return DependencyInjectorHelper.inject(PWMapFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root returned by the superclass must be a DGRelativeLayout, because the cast
        // receives the onSizeChanged callbacks that show and hide the search list.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ((DGRelativeLayout) v).setListener(this);

        searchBar = searchView(R.id.fragment_pw_map_searchbar, v, PWSearchBar.class);
        searchBar.setHint(R.string.search_a_venue);

        listview = searchView(android.R.id.list, v, ListView.class);
        // The fragment serves as delegate and listener for the adapter, so paging goes through
        // requestData and the cell callbacks below.
        adapter = new PaginableListAdapter(this.getActivity(), new ItemSelectableRoundedImageCellDrawer(this.getActivity(), true), this, this, this);
        adapter.setSelectionEnabled(false);

        listview.setAdapter(adapter);
        // The list starts hidden, and onSizeChanged shows it once the view shrinks.
        listview.setVisibility(View.INVISIBLE);

        // Services are injected only when they are still null, so values already present from
        // injection or a previous view are kept.
        if (venueService == null) {
            venueService = DependencyInjectorHelper.inject(IVenueService.class);
        }

        if (userManager == null) {
            userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }

        if (aVenuesCriteria == null) {
            aVenuesCriteria = new VenuesCriteria();
            // This needs a connected user in userManager, since its token is read here with no
            // null check.
            aVenuesCriteria.setToken(this.userManager.getConnectedUser().getToken());

        }

        searchBar.setSearchBarListener(this);
        cellLayout = searchView(R.id.fragment_pw_map_cell_layout, v);
        cellLayout.setVisibility(View.GONE);
        cellPicture = searchView(R.id.fragment_pw_map_cell_picture, v, WebImageView.class);
        cellTitle = searchView(R.id.fragment_pw_map_cell_title, v, TextView.class);
        cellSubTitle = searchView(R.id.fragment_pw_map_cell_subtitle, v, TextView.class);
        cellSubTitle2 = searchView(R.id.fragment_pw_map_cell_subtitle2, v, TextView.class);

        cellLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCurrentVenueClick();
            }
        });

        searchView(R.id.fragment_pw_map_add_venue_button, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCreateVenueClick();
            }
        });
        // Run last, after the cell views are found, so that a currentVenue already set (for
        // example one restored by onReceiveBundle) shows its cell at once.
        refreshCellLayout();
        return v;
    }

    /**
     * Starts venue creation with the current search text as the proposed name, the same way
     * onCreateVenueClick does.
     */
    protected void handleCreateVenueClick() {
        VenueData vd = new VenueData();
        vd.setName(searchBar.getText());
        getNavigationFragmentController().pushFragment(CreateVenueFragment.newInstance(vd, null, 0), new FragmentControllerOptions(true));
    }

    /**
     * Called when the size of the view changes...
     * The view is going over the native keyboard
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A zero old size means the first layout pass, which is skipped. Only height changes over
        // 250 count: going from 1700 to 1000 (a difference of 700, shrinking) clears the list,
        // shows it and loads the first page. Going from 1000 back to 1700 cancels any running
        // search, clears and hides the list, and dismisses a presented overlay.
        if (oldw != 0 && oldh != 0) {
            int treshold = 250;
            if (Math.abs(h - oldh) > treshold) {
                if (oldh > h) {
                    adapter.clear(true);
                    listview.setVisibility(View.VISIBLE);
                    adapter.requestDataForNextPage();
                } else {

                    if (searchVenueService != null) {
                        searchVenueService.cancel();
                    }
                    adapter.clear(true);
                    listview.setVisibility(View.INVISIBLE);
                    dismissFragment();
                }
            }
        }
    }

    /**
     * Sets up the initial view: the last known location or the fallback center at zoom 5.5.
     * Clustering is off so each venue keeps its own marker, and clicking a marker does not move
     * the map, so onMarkerClicked only toggles selection.
     */
    @Override
    public void initializeMap() {
        this.setUserLocationEnabled(true);
        float zoomLevel = 5.5f;
        Location location = ((PWActivity) getActivity()).getLastLocation();
        if (location != null) {
            this.setMapCenter(new LatLng(location.getLatitude(), location.getLongitude()));
        } else {
            this.setMapCenter(new LatLng(FRANCE_CENTER_LAT, FRANCE_CENTER_LNG));
        }
        this.setZoomLevel(zoomLevel);
        this.setClusteringEnabled(false);
        this.setGoToMarkerWhenClicked(false);

    }

    /**
     * Returning null leaves this screen without a tracked view name.
     */
    @Override
    public String getTrackedViewName() {
        return null;
    }

    /**
     * After the superclass finishes, mapReady is set so refreshMap may draw. Location updates are
     * then requested every 2000 ms, with at most one update per 2000 ms and only after at least
     * 100 m of movement.
     */
    @Override
    public void onMapReady() {
        super.onMapReady();
        mapReady = true;
        LocationRequest request = new LocationRequest().
                setInterval(2000).
                setFastestInterval(2000).
                setSmallestDisplacement(100f);
        GooglePlayServicesManager.getSharedInstance().startListeningLocationChanges(this, request);
    }

    /**
     * Stops the updates that onMapReady started; onLocationChanged is not called while the
     * fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        GooglePlayServicesManager.getSharedInstance().stopListeningLocationChanges(this);
    }

    //--------------------------------------------------------------
    // region ILocationListener
    //--------------------------------------------------------------

    @Override
    public void onLocationChanged(Location location) {
        // Follows the user at the current zoom; the resulting center change may set off a new area
        // request in onMapCenterChanged.
        this.moveCamera(new LatLng(location.getLatitude(), location.getLongitude()), getZoomLevel(), true);
    }

    /**
     * Queries an area sized from the visible region, using the width of its bottom edge. With a
     * width of 10,000 m, a request runs only when the center is more than 1,000 m from oldCenter,
     * and it uses a 5,000 m radius (half the width, cut to an int). The first call always requests
     * because oldCenter is null.
     */
    @Override
    public void onMapCenterChanged(LatLng mapCenter) {
        super.onMapCenterChanged(mapCenter);
        Region region = getVisibleRegion();
        double maxDistance = SphericalUtil.computeDistanceBetween(region.bottomLeft, region.bottomRight);
        if (oldCenter == null || Math.abs(SphericalUtil.computeDistanceBetween(oldCenter, mapCenter)) > maxDistance / 10) {
            launchRequest(mapCenter, (int) (maxDistance / 2));
            // Updated only when a request is launched, so the threshold is measured from the
            // center of the last request.
            oldCenter = mapCenter;
        }

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_pw_map;
    }

    /**
     * Builds its own criteria instead of using the aVenuesCriteria field, so area requests never
     * change the search text or paging state.
     */
    private void launchRequest(LatLng location, int radius) {
        VenuesCriteria aVenuesCriteria = new VenuesCriteria();
        CoordinateSearch coordinates = new CoordinateSearch();
        coordinates.setLat(location.latitude);
        coordinates.setLon(location.longitude);
        coordinates.setRadius(radius);
        aVenuesCriteria.setCoordinateSearch(coordinates);
        aVenuesCriteria.setToken(this.userManager.getConnectedUser().getToken());

        this.venueService.venues(aVenuesCriteria, new AbstractPWTaskResultListener<VenuesResult>() {

            @Override
            public void onResult(TaskResponse<VenuesResult> response) {
                super.onResult(response);
                // Exceptions and non-OK codes leave venues and the markers unchanged.
                if (response.getException() == null) {
                    switch (response.getResult().getCode()) {
                        case ResultCode.OK:
                            venues = response.getResult().getVenues();
                            refreshMap();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Diffs markers against venues. Every existing marker starts out marked for removal; a marker
     * whose user data equals a venue is kept, and each venue without a matching marker gets a new
     * one. Markers for venues that disappeared, or that lack full coordinates, are therefore
     * removed.
     */
    protected void refreshMap() {
        if (this.venues != null && mapReady) {
            List<IMarker> markers = getMarkers();
            List<IMarker> markersToAdd = new ArrayList<>();
            List<IMarker> markersToRemove = new ArrayList<>();
            if (markers != null) {
                markersToRemove.addAll(markers);
            }

            for (Venue venue : this.venues) {
                if (venue == null) {
                    continue;
                }
                // A venue with no address, coordinate, latitude or longitude cannot be placed, so
                // it is skipped and any old marker for it is removed.
                if (venue.getAddress() == null || venue.getAddress().getCoordinate() == null ||
                        venue.getAddress().getCoordinate().getLat() == null ||
                        venue.getAddress().getCoordinate().getLon() == null) {
                    continue;
                }
                boolean found = false;
                if (markers != null) {
                    for (IMarker presentMarker : markers) {
                        // Matching uses Venue.equals on the user data stored below, so a venue is
                        // recognised again even when a new response returns a new object.
                        if (venue.equals(presentMarker.getUserData())) {
                            markersToRemove.remove(presentMarker);
                            found = true;
                        }
                    }
                }
                if (found) {
                    // L'Adresse a déjà été ajoutée
                    continue;
                }
                Marker m = new Marker(new LatLng(venue.getAddress().getCoordinate().getLat(), venue.getAddress().getCoordinate().getLon()));
                m.setUserData(venue);

                markersToAdd.add(m);
            }
            removeMarkers(markersToRemove);
            addMarkers(markersToAdd);


        }
    }

    /**
     * Tapping an unselected venue selects its marker, clears the previous selection and shows the
     * cell. Tapping the selected venue again clears the selection and hides the cell. The check
     * compares object references, not equals.
     */
    @Override
    public void onMarkerClicked(Marker m) {
        super.onMarkerClicked(m);
        if (currentVenue != (Venue) m.getUserData()) {
            // Current venue
            currentVenue = (Venue) m.getUserData();

            // Marker stuff
            this.setMarkerSelection(m, true);
            // The new marker is selected before the old one is cleared; if both are the same
            // marker, the branch above is not taken.
            if (selectedMarker != null) {
                this.setMarkerSelection(selectedMarker, false);
            }
            selectedMarker = m;
        } else {
            // Marker stuff
            this.setMarkerSelection(m, false);
            // Setting null values
            this.selectedMarker = null;
            this.currentVenue = null;
        }

        // refresh the layout and it's content
        refreshCellLayout();
    }

    /**
     * Shows the cell only while a venue is selected, and fills it again from currentVenue each
     * time.
     */
    private void refreshCellLayout() {

        if (currentVenue == null) {
            cellLayout.setVisibility(View.GONE);
        } else {
            cellLayout.setVisibility(View.VISIBLE);
            // The cover is loaded with a heavy cache entry lasting 24 * 60 * 60 = 86400. Any
            // exception while building or loading the request is logged, and the text fields are
            // still filled.
            try {
                HttpRequest request = new HttpRequest(currentVenue.getCover());
                HttpCacheInfo cacheInfo = new HttpCacheInfo();
                cacheInfo.setCacheDuration(24 * 60 * 60);
                cacheInfo.setType(HttpCacheInfoType.HEAVY);
                request.setCacheInfo(cacheInfo);
                cellPicture.loadImage(request);
            } catch (Exception e) {
                LogManager.e(e);
            }
            cellTitle.setText(currentVenue.getName());
            // The subtitle joins street and city with " - " only when both exist: "1 Main St" and
            // "Lyon" give "1 Main St - Lyon", city alone gives "Lyon", and a missing address gives
            // an empty string.
            if (currentVenue.getAddress() != null) {
                StringBuilder sb = new StringBuilder();

                if (currentVenue.getAddress().getStreet() != null) {
                    sb.append(currentVenue.getAddress().getStreet());
                }

                if (currentVenue.getAddress().getCity() != null) {
                    if (currentVenue.getAddress().getStreet() != null) {
                        sb.append(" - ");
                    }
                    sb.append(currentVenue.getAddress().getCity());
                }

                cellSubTitle.setText(sb.toString());
            } else {
                cellSubTitle.setText("");
            }
            if (currentVenue.getType() != null) {
                cellSubTitle2.setText(currentVenue.getType().getName());
            } else {
                cellSubTitle2.setText("");
            }
        }
    }

    /**
     * Marker views are reused by an identifier made from the drawable id, so every marker shares
     * one reuse pool. A new IconMarkerView gets both the purple and the pink drawables.
     */
    @Override
    public MarkerView getMarkerView(IMarker marker) {
        String id = Integer.toString(R.drawable.ic_purple_marker);
        IconMarkerView view = (IconMarkerView) this.getMarkerView(id);
        if (view == null) {
            view = new IconMarkerView(this.getActivity(), R.drawable.ic_purple_marker, R.drawable.ic_pink_marker);
            view.setReuseIdentifier(id);
        }
        return view;
    }

    //--------------------------------------------------------------
    // region Listview stuff
    //--------------------------------------------------------------

    @Override
    public int getNumberOfColumns(AppendableListAdapter adapter, int rowIndex) {
        return 1;
    }

    @Override
    public Class<? extends IGridCell> getCellClass(AppendableListAdapter adapter, int rowIndex) {
        return LinearGridCell.class;
    }

    @Override
    public View.OnTouchListener getOnTouchListener(AppendableListAdapter appendableListAdapter) {
        return null;
    }

    @Override
    public boolean onCellLongClick(AppendableListAdapter adapter, int index) {
        return false;
    }

    /**
     * Removes the loading overlay, and shows the no-connection screen only when no items are
     * loaded, so a failure on a later page keeps the rows already shown.
     */
    @Override
    public void onExceptionOccurred(AppendableListAdapter adapter, Exception e) {
        dismissFragment();
        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
            presentFragment(NoConnectionFragment.newInstance(this));
        }
    }

    /**
     * When a load finishes with no items at all, a create-venue prompt is shown instead of an
     * empty list.
     */
    @Override
    public void onDataLoaded(AppendableListAdapter adapter, int countData) {
        dismissFragment();
        if ((adapter.getItems() == null || adapter.getItems().isEmpty()) && countData == 0) {
            presentFragment(CreateVenueNoResultFragment.newInstance(this));
        }
    }

    @Override
    public void onCellClick(AppendableListAdapter adapter, int index) {
        // The item is cast to Venue, because the adapter is fed only with venue lists in
        // requestData.
        getNavigationFragmentController().pushFragment(VenueParallaxFragment.newInstance((Venue) adapter.getItem(index)), new FragmentControllerOptions(true));
    }

    protected void handleCurrentVenueClick() {
        getNavigationFragmentController().pushFragment(VenueParallaxFragment.newInstance(currentVenue), new FragmentControllerOptions(true));
    }

    /**
     * Loads one page of search results. The loading overlay is shown only for page 1. When the
     * user location is known, results are limited to a radius of 2000 around it; otherwise the
     * coordinate filter is cleared and the search is unrestricted.
     */
    @Override
    public void requestData(final PaginableListAdapter anAdapter, int page) {
        if (this.searchVenueService == null) {
            this.searchVenueService = DependencyInjectorHelper.inject(IVenueService.class);
        }
        if (page == 1) {
            presentFragment(LoadingFragment.newInstance());
        }

        Location location = getUserLocation();
        if (location != null) {
            CoordinateSearch coordinates = new CoordinateSearch();
            coordinates.setLat(location.getLatitude());
            coordinates.setLon(location.getLongitude());
            coordinates.setRadius(2000);
            aVenuesCriteria.setCoordinateSearch(coordinates);
        } else {
            aVenuesCriteria.setCoordinateSearch(null);
        }
        // Stores the text being requested, so that onSearchRequested later compares new text
        // against the last request.
        aVenuesCriteria.setSearch(searchBar.getText());
        aVenuesCriteria.setLimit(getLimit(anAdapter, page));
        aVenuesCriteria.setOffset(getOffset(anAdapter, page));

        this.searchVenueService.venues(aVenuesCriteria, new AbstractPWTaskResultListener<VenuesResult>() {

            @Override
            public void onResult(TaskResponse<VenuesResult> response) {
                super.onResult(response);
                // An OK page is appended, and a non-OK code appends an empty page with no
                // exception. An exception is passed on, which leads the adapter to
                // onExceptionOccurred.
                if (response.getException() == null) {
                    switch (response.getResult().getCode()) {
                        case ResultCode.OK:
                            anAdapter.appendPage(response.getResult().getVenues(), null);
                            // This redraws markers from venues, the area results, not from the
                            // search page just received.
                            refreshMap();
                            break;
                        default:
                            anAdapter.appendPage(null, null);
                            break;
                    }
                } else {
                    adapter.appendPage(null, response.getException());
                }
            }
        });

    }

    //--------------------------------------------------------------
    // region PWSearchBarListener
    //--------------------------------------------------------------

    @Override
    public void onSearchFieldTextChanged(String text) {
        // Every text edit goes through the same change check as an explicit search.
        onSearchRequested(text);
    }

    /**
     * Reloads only when the search really changes: null text reloads only if the last request had
     * non-empty text, and other text reloads only when it differs from the last requested text, so
     * repeated identical queries do nothing.
     */
    @Override
    public void onSearchRequested(String text) {
        if (text == null) {
            if (aVenuesCriteria.getSearch() != null && !aVenuesCriteria.getSearch().isEmpty()) {
                onReload();
            }
        } else {
            if (!text.equals(aVenuesCriteria.getSearch())) {
                onReload();
            }
        }
    }

    @Override
    public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem item = new NavigationBarItem();
        item.setTitle(R.string.title_find_a_venue);
        return item;
    }

    /**
     * Reuses the adapter's loading cell if it has one; otherwise it creates one and attaches it to
     * the adapter.
     */
    @Override
    public LoadingListCell getLoadingListCell(PaginableListAdapter anAdapter, int aPage) {
        LoadingListCell cell;
        if (anAdapter.getLoadingCell() != null) {
            cell = anAdapter.getLoadingCell();
        } else {
            cell = new PWLoadingListCell(this.getActivity());
            cell.setAdapter(anAdapter);
        }
        return cell;
    }

    @Override
    public int getLimit(PaginableListAdapter adapter, int page) {
        return 20;
    }

    /**
     * Sums the limits of the earlier pages: page 1 gives 0, and page 3 gives 20 + 20 = 40.
     */
    @Override
    public int getOffset(PaginableListAdapter adapter, int page) {
        int offset = 0;
        for (int i = 1; i < page; i++) {
            offset += getLimit(adapter, i);
        }
        return offset;
    }

    /**
     * Cancels any running search first so a late response cannot append to the cleared list, then
     * clears the list and requests data again.
     */
    @Override
    public void onReload() {
        if (this.searchVenueService != null) {
            this.searchVenueService.cancel();
        }
        this.adapter.clear();
        this.adapter.requestDataForNextPage();
    }

    /**
     * Called from the empty-result prompt, with the same naming as handleCreateVenueClick.
     */
    @Override
    public void onCreateVenueClick() {
        VenueData vd = new VenueData();
        vd.setName(searchBar.getText());
        getNavigationFragmentController().pushFragment(CreateVenueFragment.newInstance(vd, null, 0), new FragmentControllerOptions(true));
    }

    /**
     * Cancels both services before the superclass stops, so no callback reaches this fragment
     * after onStop.
     */
    @Override
    public void onStop() {
        this.cancelCurrentServicesTask();
        super.onStop();
    }

    private void cancelCurrentServicesTask() {
        if (this.venueService != null) {
            this.venueService.cancel();
        }
        if (this.searchVenueService != null) {
            this.searchVenueService.cancel();
        }
    }

    /**
     * Only the selected venue is saved; markers and list contents are loaded again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(CURRENT_VENUE_BUNDLE_KEY, currentVenue);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        currentVenue = bundle.getParcelable(CURRENT_VENUE_BUNDLE_KEY);
    }

}

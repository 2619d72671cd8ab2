/*
 * Shows search results as clusters on a map and reloads them when the user pans, zooms, changes
 * filters, picks a region or draws an area. A filter string is normalized into mParams, then
 * merged with the viewport or drawn-outline params from MapManager, sent through ClusterLoader,
 * and the result is handed back to MapManager to render. Tapping a cluster does one of three
 * things: it loads a single advert into the bottom sheet, opens a list screen at maximum zoom, or
 * zooms in. The last known location comes from a GoogleApiClient that is connected between onStart
 * and onStop. The host activity must implement SearchMapListener.
 */
package kz.dalbebex.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kz.dalbebex.R;
import kz.dalbebex.api.response.Response;
import kz.dalbebex.includes.Helper;
import kz.dalbebex.objects.Advert;
import kz.dalbebex.objects.MapRegion;
import kz.dalbebex.objects.loaders.AdvertLoader;
import kz.dalbebex.objects.loaders.MapRegionLoader;
import kz.dalbebex.objects.map.Cluster;
import kz.dalbebex.objects.map.ClusterLoader;
import kz.dalbebex.objects.map.MapManager;
import kz.dalbebex.ui.ActivityAdvertDetail;
import kz.dalbebex.ui.AdvertClustersActivity;
import kz.dalbebex.ui.BaseDalbebexFragmentActivity;
import kz.dalbebex.ui.widget.AdvertSheetView;
import kz.dalbebex.ui.widget.DrawingOnMapButton;
import kz.dalbebex.ui.widget.SearchFilterView;
import kz.dalbebex.ui.widget.map.DrawingListener;
import kz.dalbebex.ui.widget.map.DrawingView;
import kz.dalbebex.ui.widget.map.DalbebexMapView;
import kz.dalbebex.ui.widget.map.OverlayListener;
import kz.dalbebex.ui.widget.pulltorefresh.PullToRefreshAttacher;
import kz.dalbebex.utils.PreferenceUtils;
import kz.dalbebex.utils.Util;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.map.MapEvent;
import ru.yandex.yandexmapkit.map.OnMapListener;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.overlay.location.MyLocationOverlay;
import ru.yandex.yandexmapkit.utils.GeoPoint;

/**
 * Acts as its own listener for views, the map, the location client and the cluster loader. The
 * callbacks share state through mParams, mDrawingPoints and the draw button's state (0 allowed, 1
 * drawing, 2 result).
 */
public class SearchMapFragment extends BaseDalbebexFragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
	GoogleApiClient.OnConnectionFailedListener, LoaderManager.LoaderCallbacks<Response<List<Cluster>>>,
	OverlayListener, OnMapListener, View.OnTouchListener, DrawingListener, SearchFilterView.SearchUpdateCallback,
	AdvertSheetView.OnPhotoClickedListener {

	private static final String TAG = SearchMapFragment.class.getSimpleName();

	private static final String SEARCH_PARAM_KEY = "search_params_bundle";
	/**
	 * setSearchParams drops this key when its value is "-1". It is a different key from
	 * SYSTEM_DATA_MAP_GEO_ID, which onDrawComplete removes.
	 */
	private static final String MAP_GEO_ID_KEY = "map.geo_id";

	// search params constants
	private static final String CAT_ID_KEY = "catId";
	/**
	 * Incoming filter keys for price; setSearchParams renames them to the SYSTEM_DATA_PRICE_* keys
	 * below, keeping their values.
	 */
	private static final String DATA_PRICE_FROM = "query[data][_price.srch][from]";
	private static final String DATA_PRICE_TO = "query[data][_price.srch][to]";
	private static final String SYSTEM_DATA_PRICE_FROM = "query[system_data][price-2][from]";
	private static final String SYSTEM_DATA_PRICE_TO = "query[system_data][price-2][to]";
	private static final String SYSTEM_DATA_MAP_GEO_ID = "query[data][map.geo_id]";

	// loader constants
	private static final int L_ADVERT_ITEM = 0;
	/**
	 * Loader ids given to restartLoader; L_ADVERT_ITEM is also the id passed to handleException
	 * for failed advert loads, which onNotFound checks.
	 */
	private static final int L_ADVERT_CLUSTER = 1;
	private static final int L_MAP_REGION = 2;

	// bundle saved state
	private static final String MAP_CENTER_KEY = "map_center";
	/**
	 * Keys written in onSaveInstanceState and read back in onViewStateRestored, so a recreated
	 * view redraws without a network request.
	 */
	private static final String ZOOM_LEVEL_KEY = "zoom_level";
	private static final String DRAWING_POINTS_KEY = "drawing_points";
	private static final String CLUSTERS_KEY = "clusters";

	/**
	 * Subtracted from a single-item cluster's latitude before centering; for example 43.250
	 * becomes 43.249.
	 */
	private static final double MAGIC_OFFSET = 0.001; // magic number(koef)
	/**
	 * requestAdvertClusters ignores calls within this many ms of the last accepted one; they are
	 * dropped, not queued.
	 */
	private static final long REQUEST_THRESHOLD = 500; // milliseconds

	private View mProgressView;
	private DalbebexMapView mMapView;
	private AdvertSheetView mAdvertSheetView;
	private ImageButton mFullScreenButton;
	private DrawingOnMapButton mDrawingButton;

	private PullToRefreshAttacher mPullToRefreshAttacher;

	private DrawingView mDrawingView;

	/**
	 * Filter params from the search string, always holding catId after setSearchParams; they are
	 * merged last, so they override map params with the same key.
	 */
	private Map<String, Object> mParams;
	private String mCategoryId;
	private String mCategoryLabel;

	// mark if search advanced parameters used, user performed search
	// based on drawing on map
	private boolean mIsAdvancedSearch;
	/**
	 * Set only when a fresh view starts with drawing points; it makes onRegionSelected keep the
	 * drawn area and skip its cluster request.
	 */
	private boolean mIsRecentSearch;

	// drawing points are used to build current map search
	@Nullable
	private List<GeoPoint> mDrawingPoints = null;

	@Nullable
	private GeoPoint mLastLocation;
	/**
	 * Built once in onCreate; onStart connects it and onStop disconnects it.
	 */
	private GoogleApiClient mGoogleApiClient;

	/**
	 * The host activity, set in onAttach; onAttach throws if the host does not implement the
	 * interface, so later calls need no null check.
	 */
	private SearchMapListener mSearchMapListener;

	// time of last request
	private long mLastClickTime;


	/**
	 * On success, moves the map to the region's center at the region's zoom; failed responses are
	 * ignored and the map stays where it is.
	 */
	private LoaderManager.LoaderCallbacks<Response<MapRegion>> mRegionLoaderCallback = new LoaderManager.LoaderCallbacks<Response<MapRegion>>() {
		@Override
		public Loader<Response<MapRegion>> onCreateLoader(int i, Bundle bundle) {
			return new MapRegionLoader(getActivity(), bundle);
		}

		@Override
		public void onLoadFinished(Loader<Response<MapRegion>> loader, Response<MapRegion> mapRegionResponse) {
			if (mapRegionResponse.isSuccess()) {
				MapRegion mapRegion = mapRegionResponse.getResult();
				assert(mapRegion != null);
				GeoPoint geoPoint = MapManager.asGeoPoint(mapRegion.getLat(), mapRegion.getLon());
				MapManager.getInstance().setPosition(mMapView, geoPoint, false, mapRegion.getZoom());
			}
		}

		@Override
		public void onLoaderReset(Loader<Response<MapRegion>> loader) {

		}
	};
	
	/**
	 * Hides the progress view in every case; a success fills the bottom sheet, and a failure is
	 * routed to handleException.
	 */
	private LoaderManager.LoaderCallbacks<Response<Advert>> mAdvertLoader = new LoaderManager.LoaderCallbacks<Response<Advert>>() {
		@Override
		public Loader<Response<Advert>> onCreateLoader(int id, Bundle bundle) {
			return new AdvertLoader(getActivity(), bundle);
		}

		@Override
		public void onLoadFinished(Loader<Response<Advert>> loader, Response<Advert> advertResponse) {
			showProgress(false);
			if (advertResponse.isSuccess()) {
				Advert advert = advertResponse.getResult();
				advert.setCategoryLabel(mCategoryLabel);
				// The advert must be set on the sheet first, because in landscape
				// onClickAdvertSheet reads it back from the sheet to open the detail screen.
				mAdvertSheetView.setAdvert(advert);

				// if we are in portrait orientation - just show the sheet, other way - redirect user activity
				if (Util.isPortrait(getActivity())) {
					mAdvertSheetView.showSheet();
				} else {
					onClickAdvertSheet();
				}
			} else {
				// Uses L_ADVERT_ITEM as the id so that onNotFound shows the advert-not-found toast
				// rather than the base handling.
				handleException(advertResponse.getException(), L_ADVERT_ITEM);
			}
		}

		@Override
		public void onLoaderReset(Loader<Response<Advert>> loader) {}
	};

	/**
	 * mParams starts as an empty map so setSearchParams can clear and refill it in onCreate.
	 */
	public SearchMapFragment() {
		mParams = new HashMap<>();
		mIsAdvancedSearch = false;
		mIsRecentSearch = false;
	}

	/**
	 * requires parameters for search map to work correctly
	 * @param categoryId search category id
	 * @param searchFilter filters applied to the search
	 */
	public static SearchMapFragment newInstance(@NonNull String categoryId, @Nullable String searchFilter, @Nullable String categoryLabel) {
		return newInstance(categoryId, searchFilter, categoryLabel, null);
	}

	/**
	 * Stores the values under the argument keys that onCreate reads. The points are copied into an
	 * ArrayList because Bundle stores parcelable lists as ArrayList.
	 */
	public static SearchMapFragment newInstance(@NonNull String categoryId, @Nullable String searchFilter,
												@Nullable String categoryLabel, @Nullable List<GeoPoint> points) {
		SearchMapFragment fragmentSearchMap = new SearchMapFragment();
		Bundle bundle = new Bundle();
		bundle.putString("category_id", categoryId);
		bundle.putString("search_filters", searchFilter);
		bundle.putString("category_label", categoryLabel);
		if (points != null) {
			ArrayList<GeoPoint> geoPoints = new ArrayList<>(points);
			bundle.putParcelableArrayList("drawing_points", geoPoints);
		}
		fragmentSearchMap.setArguments(bundle);
		return fragmentSearchMap;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof  SearchMapListener) {
			mSearchMapListener = (SearchMapListener) activity;
		} else {
			throw new IllegalStateException(activity.getClass().getSimpleName() + " should implement " +
				SearchMapListener.class.getSimpleName());
		}
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		// Arguments are expected to come from newInstance; the ConstantConditions suppression
		// covers the unchecked getArguments result.
		mCategoryId = args.getString("category_id");
		mCategoryLabel = args.getString("category_label");
		String searchFilter = args.getString("search_filters");
		// mCategoryId must be read before this call, because setSearchParams writes it as catId.
		setSearchParams(searchFilter);

		// if initial drawing points exist, set advanced search params
		mDrawingPoints = args.getParcelableArrayList("drawing_points");
		if (mDrawingPoints != null) {
			mIsAdvancedSearch = true;
		}

		// The null check keeps an existing client rather than building a second one.
		if (mGoogleApiClient == null) {
			mGoogleApiClient = new GoogleApiClient.Builder(getActivity(), this, this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API)
				.build();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search_map, container, false);
	}

	@Override
	@SuppressWarnings("ConstantConditions")
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Assumes the host is a BaseDalbebexFragmentActivity; the pull-to-refresh indicator
		// belongs to the activity and is shared with it.
		BaseDalbebexFragmentActivity baseActivity = (BaseDalbebexFragmentActivity) getActivity();
		mPullToRefreshAttacher = baseActivity.getPullToRefreshAttacher();

		mProgressView = view.findViewById(R.id.fragment_search_map_progress_holder);

		mMapView = (DalbebexMapView) view.findViewById(R.id.fragment_search_map_yandex);
		mAdvertSheetView = (AdvertSheetView) view.findViewById(R.id.fragment_search_map_bottom_sheet);
		mDrawingButton = (DrawingOnMapButton) view.findViewById(R.id.fragment_search_map_draw_button);
		mDrawingView = (DrawingView) view.findViewById(R.id.fragment_search_map_drawing_view);
		mAdvertSheetView.setOnClickListener(this);
		mAdvertSheetView.setOnPhotoClickedListener(this);

		mMapView.setOverlayListener(this);
		mDrawingView.setOnTouchListener(this);

		mDrawingButton.setOnClickListener(this);
		view.findViewById(R.id.fragment_search_map_current_location_button).setOnClickListener(this);

		mFullScreenButton = (ImageButton) view.findViewById(R.id.fragment_search_map_full_screen_button);
		mFullScreenButton.setOnClickListener(this);

		// Needs mMapView, so it must run after the view lookups above.
		setupMapController();
	}

	@Override
	public boolean onBackPressed() {
		// A back press first collapses the advert sheet; the base handling runs only when no sheet
		// was hidden.
		return mAdvertSheetView.hideSheet() || super.onBackPressed();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// mParams are saved as a bundle so onViewStateRestored can rebuild the map with
		// Util.mapFrom.
		outState.putBundle(SEARCH_PARAM_KEY, Util.makeBundleFromMap(mParams));

		outState.putFloat(ZOOM_LEVEL_KEY, MapManager.getInstance().getZoomLevel(mMapView));
		outState.putParcelable(MAP_CENTER_KEY, MapManager.getInstance().getCurrentLocation(mMapView));
		ArrayList<Cluster> clusters = new ArrayList<>(MapManager.getInstance().getClusters());
		outState.putParcelableArrayList(CLUSTERS_KEY, clusters);

		if (mDrawingPoints != null) {
			ArrayList<GeoPoint> points = new ArrayList<>(mDrawingPoints);
			outState.putParcelableArrayList(DRAWING_POINTS_KEY, points);
		}

	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		// An advanced search fixes the drawn area, so drawing is not offered.
		if (mIsAdvancedSearch) {
			mDrawingButton.setVisibility(View.INVISIBLE);
		}

		if (savedInstanceState != null) {
			Bundle searchBundle = savedInstanceState.getBundle(SEARCH_PARAM_KEY);
			if (searchBundle != null) {
				mParams = Util.mapFrom(searchBundle);
			}

			MapManager mapManager = MapManager.getInstance();
			GeoPoint center = savedInstanceState.getParcelable(MAP_CENTER_KEY);
			float zoomLevel = savedInstanceState.getFloat(ZOOM_LEVEL_KEY);
			// getFloat returns 0 when no zoom was saved, so a zero zoom or a missing center leaves
			// the map position unchanged.
			if (center != null && zoomLevel > 0) {
				mapManager.setPosition(mMapView, center, false, zoomLevel);
			}

			// draw state 1: drawing in progress
			if (mDrawingButton.getDrawState() != 1) {
				List<Cluster> clusters = savedInstanceState.getParcelableArrayList(CLUSTERS_KEY);
				if (clusters != null) {
					mapManager.setClusters(mMapView, clusters);
					showRefreshing(false);
				}
			} else {
				mDrawingView.setVisibility(View.VISIBLE);
			}

			// Replaces the points onCreate read from the arguments, with null when none were
			// saved; restored points put the button into result state 2.
			mDrawingPoints = savedInstanceState.getParcelableArrayList(DRAWING_POINTS_KEY);
			if (mDrawingPoints != null) {
				mMapView.setDrawingPoints(mDrawingPoints);
				mDrawingButton.setDrawState(2);
			}
		} else {
			// There is no saved state, so first-time setup runs, including the first cluster
			// request.
			onViewStateCreated();
		}

	}

	@Override
	public void onNotFound(Resources.NotFoundException ex, int loaderId) {
		// Only advert load failures get the specific toast; other loader ids fall through to the
		// base handling.
		if (loaderId == L_ADVERT_ITEM) {
			showToastMessage(getString(R.string.error_advert_not_found));
		} else {
			super.onNotFound(ex, loaderId);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A hidden action bar means the host is in full screen, so the button shows the collapse
		// icon and the activated state.
		if (!getActionBar().isShowing()) {
			mFullScreenButton.setImageResource(R.drawable.ic_full_screen_collapse);
			mFullScreenButton.setActivated(true);
		}

		// Refreshes the sheet's favorite state for an advert that may have changed on another
		// screen.
		if (mAdvertSheetView.isSheetShown()) {
			mAdvertSheetView.updateFavoriteState();
		}
	}

	private void setupMapController() {
		MapController controller = mMapView.getMapController();
		controller.showFindMeButton(false); // disable system current location
		controller.addMapListener(this);

		MyLocationOverlay myLocationOverlay = controller.getOverlayManager().getMyLocation();
		myLocationOverlay.setAutoScroll(false); // disable default current location locate on map

		// disable balloon popup on my location
		List<OverlayItem> items = myLocationOverlay.getOverlayItems();
		for (OverlayItem item : items) {
			item.setBalloonItem(null);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the overlay listener and the view references; the drawing flag in preferences is
		// removed so it does not outlive this view.
		mMapView.setOverlayListener(null);
		mMapView = null;
		mDrawingView = null;
		PreferenceUtils.remove("is_drawing_state");
	}

	@Override
	public void onStart() {
		// Connecting leads to onConnected, which records the last known location for the
		// current-location button.
		mGoogleApiClient.connect();
		super.onStart();
	}

	@Override
	public void onStop() {
		mGoogleApiClient.disconnect();
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fragment_search_map_full_screen_button:
				// The listener returns true when the screen is now collapsed; the button is
				// activated only while full screen is on.
				boolean isCollapsed = mSearchMapListener.onClickFullScreen();
				mFullScreenButton.setImageResource(isCollapsed ? R.drawable.ic_full_screen_expand : R.drawable.ic_full_screen_collapse);
				mFullScreenButton.setActivated(!isCollapsed);
			break;
			case R.id.fragment_search_map_current_location_button:
				onClickCurrentLocation();
			break;
			case R.id.fragment_search_map_draw_button:
				onClickDrawButton();
			break;
			case R.id.fragment_search_map_bottom_sheet:
				onClickAdvertSheet();
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// draw state 1: drawing in progress
		if (mDrawingButton.getDrawState() == 1) {
			// Touches reach MapManager only while drawing is in progress, with this fragment
			// passed as the DrawingListener; the view still gets every event through onTouchEvent.
			MapManager.getInstance().onDrawingMap(mMapView, event, this);
		}
		return v.onTouchEvent(event);
	}

	@Override
	public void onSearchFilterUpdate(@NonNull String searchParams) {
		// The params are always replaced, but the request runs only while the fragment is
		// attached, since it needs the loader manager and map.
		setSearchParams(searchParams);
		if (isAdded()) {
			requestAdvertClusters();
		}
	}

	@Override
	public void handleException(Throwable rootCause, int loaderId) {
		super.handleException(rootCause, loaderId);
	}

	@Override
	public void onPhotoClicked(View view) {
		onClickAdvertSheet();
	}

	@Nullable
	public List<GeoPoint> getDrawingPoints() {
		// Returns a copy, so callers cannot change the list this fragment keeps.
		return mDrawingPoints != null ? new ArrayList<>(mDrawingPoints) : null;
	}

	@NonNull
	@UiThread
	public Map<String, Object> getSearchParams() {
		// Returns only the map-derived params (viewport, or the drawn outline when points exist);
		// mParams are not included.
		return MapManager.getInstance().getSearchParams(mMapView, mDrawingPoints);
	}

	@UiThread
	public void onRegionSelected(@NonNull String regionId) {
		// "-1" means no region and is ignored; any other id must parse as a long, or
		// Long.parseLong throws.
		if (!"-1".equals(regionId)) {
			getActionBar().setTitle(mCategoryLabel);
			mDrawingButton.setDrawState(0);
			// A recent search keeps its drawn area. Otherwise the drawing is cleared and clusters
			// are reloaded before the region loader moves the map.
			if (!mIsRecentSearch) {
				clearDrawingState();
				requestAdvertClusters();
			}
			long id = Long.parseLong(regionId);
			Bundle args = MapRegionLoader.createBundle(id);
			getLoaderManager().restartLoader(L_MAP_REGION, args, mRegionLoaderCallback);
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		// This can be null before the first fix; mLastLocation then keeps its earlier value,
		// possibly null.
		Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
		if (lastLocation != null) {
			mLastLocation = MapManager.asGeoPoint(lastLocation);
		}
	}

	@Override
	public void onConnectionSuspended(int i) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	@Override
	public Loader<Response<List<Cluster>>> onCreateLoader(int id, Bundle bundle) {
		return new ClusterLoader(getActivity(), bundle);
	}

	@Override
	public void onLoadFinished(Loader<Response<List<Cluster>>> loader, Response<List<Cluster>> clustersResponse) {
		// A failed load keeps the clusters already shown; the refresh indicator is stopped in both
		// cases.
		if (clustersResponse.isSuccess()){
			MapManager.getInstance().setClusters(mMapView, clustersResponse.getResult());
		}
		showRefreshing(false);
	}

	@Override
	public void onLoaderReset(Loader<Response<List<Cluster>>> loader) {
	}

	// method is called when drawing ended and user lift the finger
	@Override
	public void onDrawComplete(@NonNull List<GeoPoint> points) {
		// Hides the overlay, stores the points and sets result state 2. It then builds params from
		// the outline, sets the preference flag, drops the region geo id, merges mParams on top,
		// loads clusters and passes the same merged map to the listener.
		mDrawingView.setVisibility(View.GONE);
		mDrawingPoints = points;
		mDrawingButton.setDrawState(2);
		Map<String, Object> params = MapManager.getInstance().getSearchParams(mMapView, mDrawingPoints);
		PreferenceUtils.putBoolean("is_drawing_state", true);
		// user drew an area on the map, so the map geo id is removed from the search
		mParams.remove(SYSTEM_DATA_MAP_GEO_ID);
		// mParams goes in after the outline params, so filter keys win any clash.
		params.putAll(mParams);
		Bundle args = ClusterLoader.createBundle(params);
		getLoaderManager().restartLoader(L_ADVERT_CLUSTER, args, this);
		mSearchMapListener.onSearchDrawingArea(params); // notify listener about drawing area search
	}

	@Override
	public void onClusterClick(@NonNull OverlayItem overlayItem) {
		// A null cluster does nothing. One item recenters and loads that advert; several at
		// maximum zoom open the list screen; otherwise the map zooms in.
		MapManager mapManager = MapManager.getInstance();
		Cluster cluster = mapManager.getCluster(overlayItem);
		if (cluster != null) {
			if (cluster.isSingleItem()) {
				// The new point is a copy, so the latitude shift below does not move the overlay
				// item itself.
				GeoPoint geoPoint = new GeoPoint(overlayItem.getGeoPoint().getLat(), overlayItem.getGeoPoint().getLon());

				// hack: shift latitude of item so the marker stays visible when the bottom sheet slides up
				geoPoint.setLat(geoPoint.getLat() - MAGIC_OFFSET);
				mapManager.setPosition(mMapView, geoPoint, true);
				onSingleClusterClick(cluster);
			}
			else if (mapManager.isMaxZoom(mMapView)) {
				onAdvertClusterClick(cluster);
			} else {
				onClusterZoom(overlayItem.getGeoPoint());
			}
		}
	}

	@Override
	public void onSingleTapMap() {
		if (mAdvertSheetView.isSheetShown()) {
			mAdvertSheetView.hideSheet();
		}
	}

	@Override
	public void onMapActionEvent(MapEvent mapEvent) {
		// One group of message codes hides the advert sheet, and another group triggers a
		// throttled cluster reload; any other code is ignored.
		switch (mapEvent.getMsg()) {
			case 1:
			case 4:
			case 7:
				mAdvertSheetView.hideSheet();
			break;
			case 3:
			case 6:
			case 9:
				requestAdvertClusters();
			break;
		}
	}

	// center map on the last known location
	private void onClickCurrentLocation() {
		// Uses the location recorded in onConnected.
		MapManager.getInstance().setPosition(mMapView, mLastLocation);
	}

	// draw states: 0 - drawing allowed, 1 - drawing in progress, 2 - drawing result
	private void onClickDrawButton() {
		// State 0 starts drawing: it shows the overlay and clears the markers. States 1 and 2
		// cancel: they return to 0, drop the points, reload the clusters and send null to the
		// listener.
		int state = mDrawingButton.getDrawState();
		switch (state) {
			case 0:
				mDrawingButton.setDrawState(1);
				mDrawingView.setVisibility(View.VISIBLE);
				// remove all markers from mapview, to prevent draw on top
				mMapView.getMarkerOverlay().clearMarkers();
			break;
			case 2:
			case 1:
				mDrawingButton.setDrawState(0);
				mDrawingView.setVisibility(View.GONE);
				mDrawingPoints = null;
				mMapView.getMarkerOverlay().clearMarkers();
				mMapView.getMapController().notifyRepaint();
				requestAdvertClusters();
				mSearchMapListener.onSearchDrawingArea(null);
			break;
		}
		// Runs for every state, so starting a new drawing also wipes any outline still on the map.
		mMapView.clearDrawingPoints();
	}

	// method starts activity to show adverts list of particular cluster
	private void onAdvertClusterClick(@NonNull Cluster cluster) {
		// The list screen gets the filter params in mParams, not the map-derived viewport params.
		Intent intent = AdvertClustersActivity.createIntent(getActivity(), cluster, mParams, mCategoryLabel);
		startActivity(intent);
	}

	// loads the advert of a single-item cluster to show it on the bottom sheet
	private void onSingleClusterClick(@NonNull Cluster cluster){
		// The progress view stays up until mAdvertLoader's onLoadFinished hides it.
		showProgress(true);
		Bundle args = AdvertLoader.createBundle(cluster.getId(), "live");
		// distinct load request by cluster id
		getLoaderManager().restartLoader((int) cluster.getId(), args, mAdvertLoader);
	}

	// zoom to cluster click location
	private void onClusterZoom(@NonNull GeoPoint geoPoint){
		MapManager mapManager = MapManager.getInstance();
		// Reloads after zooming, unless the request falls inside the 500 ms throttle window.
		mapManager.zoomIn(mMapView, geoPoint);
		requestAdvertClusters();
	}

	private void onClickAdvertSheet() {
		// If the sheet holds no advert, nothing is opened.
		Advert advert = mAdvertSheetView.getAdvert();
		if (advert != null) {
			Intent intent = ActivityAdvertDetail.createIntent(getActivity(), advert);
			startActivity(intent);
		}
	}

	private void clearDrawingState() {
		// Also removes the preference flag that onDrawComplete sets.
		mMapView.clearDrawingPoints();
		mDrawingPoints = null;
		PreferenceUtils.remove("is_drawing_state");
	}

	private void requestAdvertClusters() {
		// Example: if the last accepted request was at 1000 ms, a call at 1300 ms (elapsed 300) is
		// ignored and a call at 1600 ms is sent and becomes the new mark.
		long elapsed = SystemClock.elapsedRealtime() - mLastClickTime;
		if (elapsed >= REQUEST_THRESHOLD) {
			showRefreshing(true);
			mLastClickTime = SystemClock.elapsedRealtime();
			Map<String, Object> params = new HashMap<>();
			// if we are not performing advanced drawing search
			// get current map params to include in search
			if (!mIsAdvancedSearch) {
				params.putAll(MapManager.getInstance().getSearchParams(mMapView, mDrawingPoints));
			}
			// mParams is merged after the map params, so filter values override viewport keys with
			// the same name.
			params.putAll(mParams);
			Bundle args = ClusterLoader.createBundle(params);
			// restartLoader replaces any cluster load still running, so only the newest request
			// delivers results.
			getLoaderManager().restartLoader(L_ADVERT_CLUSTER, args, this);
		}
	}

	private void showRefreshing(boolean showRefresh) {
		if (showRefresh) {
			mPullToRefreshAttacher.setRefreshing(true);
		} else {
			mPullToRefreshAttacher.setRefreshComplete();
		}
	}

	private void showProgress(boolean showProgress) {
		// INVISIBLE rather than GONE keeps the progress view's layout space.
		mProgressView.setVisibility(showProgress ? View.VISIBLE : View.INVISIBLE);
	}

	// parameter conversion method, convert data params to system data price params
	private void setSearchParams(@Nullable String searchParams) {
		// Replaces the params entirely, so keys from an earlier filter do not carry over. For
		// example, a price-from value of 100 under the data key ends up under the system_data key.
		mParams.clear();
		if (searchParams != null) {
			mParams.putAll(Util.asMap(searchParams));
		}

		Object priceFrom = mParams.remove(DATA_PRICE_FROM);
		Object priceTo = mParams.remove(DATA_PRICE_TO);

		if (priceFrom != null) {
			mParams.put(SYSTEM_DATA_PRICE_FROM, priceFrom);
		}

		if (priceTo != null) {
			mParams.put(SYSTEM_DATA_PRICE_TO, priceTo);
		}

		// drop the map geo id when it has the value "-1"
		Object object = mParams.get(MAP_GEO_ID_KEY);
		// Concatenation turns a missing value into "null", so only a stored "-1", as a string or a
		// number, causes removal.
		if ("-1".equals(""+object)) {
			mParams.remove(MAP_GEO_ID_KEY);
		}

		// catId is written last and always overrides any catId from the filter string.
		mParams.put(CAT_ID_KEY, mCategoryId);
	}

	// called from onViewStateRestored when saved
	// state is not present
	@UiThread
	private void onViewStateCreated() {
		// if we have points presented
		// this is the situation when
		// app open history search item
		// and try to view result
		if (mDrawingPoints != null) {
			// Drawing points without saved state mean a saved search is being reopened; the drawn
			// area is shown and the map zooms to its center.
			mIsRecentSearch = true;
			mMapView.setDrawingPoints(mDrawingPoints);
			mDrawingButton.setDrawState(2);
			MapManager.getInstance().zoomToGeoPointCenter(mMapView, mDrawingPoints);
		}

        // An empty or "0" selected region is skipped. If onRegionSelected already requested
        // clusters within 500 ms, the final request below is ignored by the throttle.
        if(getActivity() != null) {
            Context context = getActivity().getApplicationContext();
            String selectedId = Helper.getSelectedRegionId(context);
            if (!TextUtils.isEmpty(selectedId) && !"0".equals(selectedId)) {
                onRegionSelected(selectedId);
            }
        }
		// request adverts when first loaded with no saved state
		requestAdvertClusters();
	}

	/**
	 * Must be implemented by the host activity; onAttach enforces this.
	 */
	public interface SearchMapListener {
		/**
		 * Receives the merged params for a drawn-area search, or null when the drawing is
		 * cancelled.
		 */
		void onSearchDrawingArea(@Nullable Map<String, Object> params);
		/**
		 * Returns true when the screen is now collapsed.
		 */
		boolean onClickFullScreen();
	}

}

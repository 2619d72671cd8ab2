/*
 * Builds an advanced-search form from a category's list of filter parameters, lets the user edit
 * filter values, region and complex, and hands the finished search back to the host activity.
 * Parameters come from the local category cache, or from the view model when the cache is empty or
 * its stored version marker differs. The view model answers through LiveData observers. Both paths
 * run through getParams and then parseData, which turns each parameter into a FilterObject and its
 * view. Every filter change resets the saved-search switch and schedules a debounced result count;
 * the search button builds the model in getSearchFilters, records a recent search and finishes the
 * activity. The selected region id is kept in the region text view's tag, so region handling only
 * works once parseData has found that view.
 */
package kz.dalbebex.search.presentation;

import kotlin.LazyKt;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

import kz.albevo.analytics.core.AnalyticsFacade;
import kz.albevo.analytics.core.domain.model.EventParameter;
import kz.albevo.archextension.extensions.LiveDataExtensionKt;
import kz.albevo.fetcher.Fetcher;
import kz.albevo.kolesadesign.lists_items.ItemDividerView;
import kz.albevo.kolesadesign.utils.TextExtensionsKt;
import kz.albevo.sdk.util.Logger;
import kz.dalbebex.R;
import kz.dalbebex.api.response.CategoryResponse;
import kz.dalbebex.common.presentation.views.ErrorViewGroup;
import kz.dalbebex.common.presentation.views.RetryButtonListener;
import kz.dalbebex.db.DBCategories;
import kz.dalbebex.db.DBSearches;
import kz.dalbebex.map.domain.model.PointViewData;
import kz.dalbebex.objects.FilterObject;
import kz.dalbebex.region.FragmentComplex;
import kz.dalbebex.region.ui.complex.SelectedComplexData;
import kz.dalbebex.region.ui.newSelect.region.ui.SelectRegionRouter;
import kz.dalbebex.search.SearchFilterCacheAppVersionDataSource;
import kz.dalbebex.search.presentation.model.SavedSearchesSwitchProgressState;
import kz.dalbebex.search.presentation.model.SearchModel;
import kz.dalbebex.search.savedsearches.domain.model.SavedSearchesErrorResult;
import kz.dalbebex.search.savedsearches.domain.model.SavedSearchesSuccessResult;
import kz.dalbebex.search.savedsearches.presentation.SavedSearchesViewGroup;
import kz.dalbebex.search.savedsearches.presentation.model.SavedSearchComponentsShowData;
import kz.dalbebex.ui.bottomsheet.result.BottomSheetResultFragmentRouter;
import kz.dalbebex.ui.fragment.BaseDalbebexFragment;
import kz.dalbebex.ui.widget.forms.TabView;
import kz.dalbebex.ui.widget.pulltorefresh.PullToRefreshAttacher;
import kz.dalbebex.utils.PreferenceUtils;
import kz.dalbebex.utils.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.koin.android.compat.ViewModelCompat;
import org.koin.java.KoinJavaComponent;

/**
 * Fragment that owns the filter list, the region and complex pickers, the saved-search switch and
 * the result-count button, all driven by AdvancedSearchViewModel.
 */
@SuppressWarnings("all")
public class FragmentAdvancedSearch extends BaseDalbebexFragment
	implements RetryButtonListener, FilterValueChangedListener, OnKeyboardShownListener, View.OnClickListener {

	private final String TAG                       = Logger.makeLogTag("FragmentAdvancedSearch");
	/**
	 * The sort filter is always added first, at index 0 of mFilterObjects and at child 0 of the
	 * layout.
	 */
	private final static int    SORT_FILTER_VIEW_POSITION               = 0;
	/**
	 * Sentinel meaning no "who" parameter was seen; while it holds, addHardcodedFilters adds
	 * nothing.
	 */
	private static final int    DEFAULT_OWNER_TYPE_POSITION             = -1;
	/**
	 * Prefix for preference keys that hold map query parameters, joined with a search id, for
	 * example "search_map_params" + 42.
	 */
	private final static String SEARCH_MAP_PARAMS_KEY                   = "search_map_params";
	/**
	 * Debounce window: only a filter change followed by 800 ms of quiet triggers a count request.
	 */
	private static final int    SEARCH_RESULT_COUNT_DELAY_MILLIS        = 800;
	private static final String EMPTY_STRING                            = "";
	/**
	 * Region id that is not counted as a filled filter in getSearchFilters.
	 */
	private static final String ALL_REGIONS_KEY                         = "0";
	/**
	 * Name of the region parameter; getParametersWithRegionOnTop moves it to the top, and its
	 * query is left out of the search string.
	 */
	private static final String MAP_GEO_ID_KEY                          = "map.geo_id";
	private static final String KEY_NAME                                = "name";
	/**
	 * Must match the check in onActivityResult, or the region picker's result is ignored.
	 */
	private static final int    SELECT_REGION_REQUEST_CODE              = 13;
	private static final String COMPLEX_NOT_CHOSEN_ID                   = "";
	private static final String COMPLEX_NOT_CHOSEN_NAME                 = "";
	/**
	 * Parameters dropped from the server list. The position of "who" is remembered so that a
	 * filter read from a raw resource can take its place.
	 */
	private static final String[] EXCLUDED_PARAMETERS = new String[]{"who", "price.currency"};
	/**
	 * A sheet with this tag already in the parent fragment manager stops a second error sheet from
	 * opening.
	 */
	private static final String SAVED_SEARCHES_ERROR_FRAGMENT_TAG       = "saved_searches_error_fragment_tag";
	/**
	 * Used when the search model carries no filter values, so every FilterObject still gets a JSON
	 * object string to prefill from.
	 */
	private static final String EMPTY_FILTER_VALUES                     = "{}";

	/**
	 * Map query string from the search model; getSearchFilters clears it as soon as a region other
	 * than a drawn one is chosen.
	 */
	String mSearchMapFilters;
	/**
	 * A non-null value means drawing-map state (see isDrawingMapState); getSearchFilters can set
	 * it to null.
	 */
	ArrayList<PointViewData> mDrawingPoints;
	private ErrorViewGroup mErrorViewGroup;

	/**
	 * The argument keys written here must match the ones read back in onCreate.
	 */
	public static Fragment newInstance(SearchModel searchModel,
	                                   ArrayList<PointViewData> drawingPoints) {
		Fragment fragment = new FragmentAdvancedSearch();

		Bundle args = new Bundle();
		args.putParcelable("search_model", searchModel);
		args.putParcelableArrayList("drawing_points", drawingPoints);
		fragment.setArguments(args);
		return fragment;
	}

	private LinearLayout mLayout;
	DBCategories dbCategories;
	DBSearches dbSearches;
	Context mContext;
	LayoutInflater inflater;
	private PullToRefreshAttacher mPullToRefreshAttacher;
	/**
	 * Kept in the same order as the layout: filter i sits at child 2*i and its divider at child
	 * 2*i+1.
	 */
	ArrayList<FilterObject> mFilterObjects    = new ArrayList<>();
	private Button mButtonSearch;
	private TextView regionValueTextView;
	private ViewGroup regionSelectContainer;
	private TextView complexValueTextView;
	private ViewGroup complexSelectContainer;
	private ImageView complexClearButton;
	private ImageView complexArrowView;

	private RelativeLayout dalbebexAgentLabeledCheckBoxContainer;
	private CheckBox dalbebexAgentCheckBox;

	@Nullable
	private Toast mSaveSearchSuccessToast;
	private ProgressBar mProgressBar;
	private String mCategoryId;
	private String mCategoryLabel;
	private SearchModel mSearchModel;
	String mComplexId;
	SelectedComplexData mSelectedComplexData;
	String mFullComplexId;
	String mComplexName;
	private SavedSearchesViewGroup mSavedSearchesViewGroup;
	private View mSavedSearchesShadowView;
	private ViewStub mTooltipViewStub;
	private View mInflatedTooltipView;
	/**
	 * -1 means no saved search is linked. It is reset on every filter change and on a save error,
	 * and passed along when notifications are disabled.
	 */
	private int mCurrentSavedSearchId = -1;
	/**
	 * Set at the end of parseData; the saved-search tooltip stays hidden until then.
	 */
	private boolean mIsDataLoaded = false;
	private AnalyticsFacade mAnalyticsFacade = KoinJavaComponent.get(AnalyticsFacade.class);
	private AdvancedSearchAnalyticsDelegate mAdvancedSearchAnalyticsDelegate =
		KoinJavaComponent.get(AdvancedSearchAnalyticsDelegate.class);
	private Fetcher mFetcher = KoinJavaComponent.get(Fetcher.class);
	private SearchFilterCacheAppVersionDataSource mSearchFilterCacheAppVersionDataSource =
		KoinJavaComponent.get(SearchFilterCacheAppVersionDataSource.class);
	private AdvancedSearchViewModel mAdvancedSearchViewModel;
	/**
	 * Becomes true once any region is picked, and is passed to the caller in the result intent.
	 */
	private boolean mIsRegionSelected = false;
	/**
	 * Child region ids of the current region; null after clearAll. In drawing-map state they are
	 * not sent with count requests.
	 */
	private List<String> selectedRegionChildIds;
	private SelectRegionRouter selectRegionRouter = KoinJavaComponent.get(SelectRegionRouter.class);
	private SortFilterJsonObjectProvider sortFilterJsonObjectProvider =
		KoinJavaComponent.get(SortFilterJsonObjectProvider.class);
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment;
	 * getFilterSearchCount posts the debounced count work to it.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Builds the full search model for the count request. This also runs getSearchFilters' side
	 * effects, so every debounced count writes a recent-search row.
	 */
	private Runnable mSearchRunnable = new Runnable() {
		@Override
		public void run() {
			mAdvancedSearchViewModel.onFilterValueChanged(getSearchFilters(), isDrawingMapState()
				? null
				: selectedRegionChildIds);
		}
	};
	/**
	 * JSON object string of saved filter values, given to every FilterObject so its control starts
	 * prefilled.
	 */
	private String searchFilterValues;
	/**
	 * Id of the search being edited; getSearchFilters treats -1L as none.
	 */
	long mSearchId;
	/**
	 * Index of "who" in the raw parameter list plus one, or the sentinel; set while excluded
	 * parameters are filtered out.
	 */
	private int ownerTypeFilterPosition = DEFAULT_OWNER_TYPE_POSITION;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Arguments from newInstance are assumed present; the model is used below with no null
		// check.
		mSearchModel = bundle.getParcelable("search_model");
		mCategoryId = mSearchModel.getCategoryId();
		mCategoryLabel = mSearchModel.getCategoryLabel();
		selectedRegionChildIds = mSearchModel.getChildRegionIds();
		mDrawingPoints = bundle.getParcelableArrayList("drawing_points");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Starts the root view at zero alpha and fades it to full opacity over the platform's
		// short animation time.
		View rootView = inflater.inflate(R.layout.fragment_advanced_search, container, false);
		this.inflater = inflater;
		rootView.setVisibility(View.GONE);
		setHasOptionsMenu(true);
		rootView.setAlpha(0f);
		rootView.setVisibility(View.VISIBLE);
		rootView.animate()
			.alpha(1f)
			.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
			.setListener(null);
		return rootView;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the shared refresh indicator so it does not keep spinning after the fragment
		// leaves the screen.
		mPullToRefreshAttacher.setRefreshComplete();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each filter releases its views. The pending count callback is then removed, so the
		// runnable cannot run against a destroyed fragment.
		for (FilterObject filterObject : mFilterObjects) {
			filterObject.releaseAllViews();
		}
		mHandler.removeCallbacks(mSearchRunnable);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The view model must exist before observeViewModel and initViews, because both register
		// listeners that call into it.
		mAdvancedSearchViewModel = ViewModelCompat.getViewModel(LazyKt.lazyOf(this), AdvancedSearchViewModel.class);
		observeViewModel();
		// initViews has to come before initData, which uses the refresh attacher and progress bar
		// looked up there.
		initViews(view);
		// mContext must be set before initData, because addFilter passes it to every FilterObject
		// it creates.
		mContext = getActivity();
		searchFilterValues = mSearchModel.getSearchFilterValues();
		mSearchMapFilters = mSearchModel.getSearchMapFilters();
		mComplexId = mSearchModel.getComplexId();
		mFullComplexId = mSearchModel.getFullComplexId();
		mComplexName = mSearchModel.getComplexName();
		mSearchId = mSearchModel.getSearchIdLong();
		dbCategories = new DBCategories();
		dbSearches = new DBSearches();
		// Falls back to an empty JSON object when the model carries no saved values.
		if (searchFilterValues == null) {
			searchFilterValues = EMPTY_FILTER_VALUES;
		}
		initData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from the region picker is handled; its extras hold the new
		// region id and child ids.
		if (requestCode == SELECT_REGION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			// Child ids are stored first because onRegionSelected passes them to loadRegionName.
			selectedRegionChildIds = data.getStringArrayListExtra("region_child_ids");
			onRegionSelected(data.getStringExtra("region_id"));
		}
	}

	/**
	 * All observers are bound to the view lifecycle, so they stop when the view is destroyed and
	 * are added again when it is recreated.
	 */
	private void observeViewModel() {
		mAdvancedSearchViewModel.getSavedSearchesSuccessResultLiveData()
			.observe(getViewLifecycleOwner(), new Observer<SavedSearchesSuccessResult>() {
				@Override
				public void onChanged(SavedSearchesSuccessResult savedSearchesSuccessResult) {
					if (savedSearchesSuccessResult == null) {
						return;
					}
					// Keeps the id of the saved search so that turning the switch off later can
					// disable notifications for it.
					mCurrentSavedSearchId = savedSearchesSuccessResult.getId();
					// Cancels the previous toast first, so repeated saves replace the message
					// rather than stacking it.
					if (mSaveSearchSuccessToast != null) {
						mSaveSearchSuccessToast.cancel();
					}
					mSaveSearchSuccessToast =
						Toast.makeText(requireContext(), R.string.layout_save_search_success_toast_text,
							Toast.LENGTH_LONG);
					mSaveSearchSuccessToast.show();
				}
			});
		mAdvancedSearchViewModel.getSavedSearchesErrorResultLiveData()
			.observe(getViewLifecycleOwner(), new Observer<SavedSearchesErrorResult>() {
				@Override
				public void onChanged(SavedSearchesErrorResult savedSearchesErrorResult) {
					if (savedSearchesErrorResult == null) {
						return;
					}
					// A failed save unlinks the saved search and turns the switch back off.
					mCurrentSavedSearchId = -1;
					mSavedSearchesViewGroup.setSwitchCheckedState(false);
					// Error code -1 is shown as the no-connection message instead of the error
					// sheet.
					if (savedSearchesErrorResult.getErrorCode() == -1) {
						showMessageDialog(getString(R.string.no_connection));
						return;
					}
					// An error with empty text shows nothing beyond the switch reset above.
					if (savedSearchesErrorResult.getErrorText()
						.isEmpty()) {
						return;
					}
					showSaveSearchErrorDialog(savedSearchesErrorResult);
				}
			});
		mAdvancedSearchViewModel.getSwitchProgressStateLiveData()
			.observe(getViewLifecycleOwner(), new Observer<SavedSearchesSwitchProgressState>() {
				@Override
				public void onChanged(SavedSearchesSwitchProgressState savedSearchesSwitchProgressState) {
					if (savedSearchesSwitchProgressState == null) {
						return;
					}
					mSavedSearchesViewGroup.setSwitchTrackColor(savedSearchesSwitchProgressState);
				}
			});
		mAdvancedSearchViewModel.getSavedSearchComponentsShowLiveData()
			.observe(getViewLifecycleOwner(), new Observer<SavedSearchComponentsShowData>() {
				@Override
				public void onChanged(SavedSearchComponentsShowData savedSearchComponentsShowData) {
					if (savedSearchComponentsShowData == null) {
						return;
					}
					// The tooltip variant inflates the tooltip and also shows or hides the
					// saved-searches panel with the same flag.
					if (savedSearchComponentsShowData instanceof SavedSearchComponentsShowData.SavedSearchesShowData) {
						onSavedSearchesShowEvent(savedSearchComponentsShowData.isNeedToShow());
					} else if (savedSearchComponentsShowData instanceof SavedSearchComponentsShowData.SavedSearchesTooltipShowData) {
						onSavedSearchesTooltipShowEvent(savedSearchComponentsShowData.isNeedToShow());
						onSavedSearchesShowEvent(savedSearchComponentsShowData.isNeedToShow());
					}
				}
			});
		mAdvancedSearchViewModel.getCategoryLoadSuccessResultLiveData()
			.observe(getViewLifecycleOwner(), new Observer<CategoryResponse>() {
				@Override
				public void onChanged(CategoryResponse categoryResponse) {
					// Results that arrive after the fragment has detached are dropped, since the
					// code below needs the activity and views.
					if (getActivity() == null || !isAdded()) {
						return;
					}
					mProgressBar.setVisibility(View.GONE);
					JSONObject jsonCategoryResult = null;
					try {
						// Jackson turns the response into JSON text and org.json parses it again.
						// The server result then follows the same JSONObject path as cached data.
						String jsonString = new ObjectMapper().writeValueAsString(categoryResponse);
						jsonCategoryResult = new JSONObject(jsonString);
					} catch (JsonProcessingException | JSONException e) {
						Logger.e(TAG, "initData r: " + e);
					}
					if (jsonCategoryResult != null) {
						// Caches the category under the same id and second argument that initData
						// reads back. It also writes the version marker, so the next open skips
						// the server.
						dbCategories.setCategory(mCategoryId, 1, jsonCategoryResult.toString());
						mSearchFilterCacheAppVersionDataSource.write(294L);
						try {
							// A parse failure here is only logged, and the form is left without
							// filters.
							JSONArray parameters = getParams(jsonCategoryResult);
							parseData(parameters);
						} catch (JSONException e) {
							Logger.e(TAG, "initData r: " + e);
						}
					}
				}
			});
		mAdvancedSearchViewModel.getCategoryLoadErrorResultLiveData()
			.observe(getViewLifecycleOwner(), new Observer<Exception>() {
				@Override
				public void onChanged(Exception exception) {
					if (getActivity() == null || !isAdded()) {
						return;
					}
					// A load failure stops both loading indicators and shows the error view, whose
					// retry button calls initData again.
					mPullToRefreshAttacher.setRefreshComplete();
					mProgressBar.setVisibility(View.GONE);
					mErrorViewGroup.show();
				}
			});
		mAdvancedSearchViewModel.getSearchTotalCountLiveData()
			.observe(getViewLifecycleOwner(), this::handleSearchTotalCount);
		mAdvancedSearchViewModel.getDalbebexAgentCheckBoxVisibilityLiveData()
			.observe(getViewLifecycleOwner(), this::handleDalbebexAgentCheckBoxVisibility);
		// observeNonNull skips null titles, so setRegionTitle only gets real strings.
		LiveDataExtensionKt.observeNonNull(mAdvancedSearchViewModel.getSelectedRegionTitleLiveData(),
			getViewLifecycleOwner(),
			selectedRegionTitle -> {
				setRegionTitle(selectedRegionTitle);
				return Unit.INSTANCE;
			});
	}

	/**
	 * The checkbox fields are set only when parseData meets a "_sys.fromAgent" parameter;
	 * otherwise they stay null and this handler does nothing.
	 */
	private void handleDalbebexAgentCheckBoxVisibility(Boolean dalbebexAgentCheckBoxIsVisible) {
		if (dalbebexAgentCheckBox == null) {
			return;
		}
		if (dalbebexAgentLabeledCheckBoxContainer == null) {
			return;
		}

		// Hiding also unchecks the box, so a hidden option cannot stay active in the search.
		if (!dalbebexAgentCheckBoxIsVisible) {
			dalbebexAgentCheckBox.setChecked(false);
			dalbebexAgentLabeledCheckBoxContainer.setVisibility(View.GONE);
		} else {
			dalbebexAgentLabeledCheckBoxContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The pair's first value enables the button and its second value is the button text.
	 */
	private void handleSearchTotalCount(Pair<Boolean, String> searchTotalCountPair) {
		Boolean isEnabled = searchTotalCountPair.getFirst();
		String text = searchTotalCountPair.getSecond();
		mButtonSearch.setEnabled(isEnabled);
		mButtonSearch.setText(text);
		// A disabled button is given white text in code.
		if (!isEnabled) {
			mButtonSearch.setTextColor(Color.WHITE);
		}
	}

	private void initViews(View view) {
		// Assumes the host is ActivityAdvancedSearch, which owns the shared pull-to-refresh
		// attacher.
		mPullToRefreshAttacher = ((ActivityAdvancedSearch) getActivity()).getPullToRefreshAttacher();
		mLayout = (LinearLayout) view.findViewById(R.id.layout_search_views);
		mPullToRefreshAttacher.setRefreshing(true);
		mButtonSearch = (Button) view.findViewById(R.id.btn_search);
		// Hidden until parseData ends; only then are filters in place for a search.
		mButtonSearch.setVisibility(View.GONE);
		mButtonSearch.setOnClickListener(view1 -> {
			String selectedRegionId = getRegionId();
			// An empty id means the region view was never found, so the click does nothing.
			if (selectedRegionId.isEmpty()) {
				return;
			}
			// "-1" marks a region drawn on the map
			boolean isDrawingMapSelected = "-1".equals(selectedRegionId);
			// A drawn region ("-1") is not saved as the user's selected region.
			if (!isDrawingMapSelected) {
				saveSelectedRegion(selectedRegionId);
			}
			// getSearchFilters records the recent search and returns the model; startSearch then
			// finishes the activity with it.
			startSearch(getSearchFilters());
			mAdvancedSearchAnalyticsDelegate.sendSearchShowClickEvent(mSelectedComplexData);
		});
		mSavedSearchesViewGroup = view.findViewById(R.id.fragment_advanced_search_save_search_view_group);
		mSavedSearchesViewGroup.setVisibility(View.GONE);
		mSavedSearchesViewGroup.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Analytics go out for both states before the switch is handled.
				sendAnalyticsEvent(isChecked);
				if (!isChecked) {
					mAdvancedSearchViewModel.onDisableNotificationsClicked(mCurrentSavedSearchId);
					return;
				}
				// Turning the switch on hides the tooltip and asks to save the current filters.
				mTooltipViewStub.setVisibility(View.GONE);
				mAdvancedSearchViewModel.onSaveSearchClicked(getSearchFilters());
			}
		});
		mSavedSearchesShadowView = view.findViewById(R.id.fragment_advanced_search_save_search_view_shadow);
		mTooltipViewStub = view.findViewById(R.id.fragment_advanced_search_tooltip_view_stub);
		mErrorViewGroup = view.findViewById(R.id.fragment_advanced_search_error_view_group);
		mProgressBar = view.findViewById(R.id.fragment_advanced_search_progressbar);
		mErrorViewGroup.setRetryButtonClickListener(this);
	}

	/**
	 * Chooses between the cached parameters and a server load, then builds the form.
	 */
	private void initData() {
		mPullToRefreshAttacher.setRefreshing(true);
		String paramsFromDb = dbCategories.getParams(mCategoryId, 1);
		// The server is used when nothing is cached or the stored version marker differs from the
		// expected one.
		if (TextUtils.isEmpty(paramsFromDb) || needSyncSearchFilterWithServer()) {
			mProgressBar.setVisibility(View.VISIBLE);
			mAdvancedSearchViewModel.syncDataWithServer(mCategoryId);
			// The pull indicator stops here; the progress bar stays until a load observer hides
			// it.
			mPullToRefreshAttacher.setRefreshComplete();
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(paramsFromDb);
			JSONArray parameters = getParams(jsonObject);
			parseData(parameters);
		} catch (JSONException e) {
			mPullToRefreshAttacher.setRefreshComplete();
			Logger.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Compares the marker stored in the cache data source with the constant written after a server
	 * load.
	 */
	private boolean needSyncSearchFilterWithServer() {
		long versionCode = mSearchFilterCacheAppVersionDataSource.read();
		return 294L != versionCode;
	}

	private void showSaveSearchErrorDialog(SavedSearchesErrorResult savedSearchesErrorResult) {
		FragmentManager fragmentManager = getParentFragmentManager();
		boolean fragmentAlreadyCreated =
			fragmentManager.findFragmentByTag(SAVED_SEARCHES_ERROR_FRAGMENT_TAG) != null;
		if (fragmentAlreadyCreated) {
			return;
		}
		BottomSheetResultFragmentRouter savedSearchesErrorFragmentRouter = new BottomSheetResultFragmentRouter();
		String buttonText = getString(R.string.layout_save_search_error_button_text);
		savedSearchesErrorFragmentRouter.createFragment(
			savedSearchesErrorResult.getErrorText(),
			savedSearchesErrorResult.getDescription(),
			buttonText,
			R.drawable.ic_error_warning
		).show(getParentFragmentManager(), SAVED_SEARCHES_ERROR_FRAGMENT_TAG);
	}

	/**
	 * Drops excluded parameters first, then moves the region parameter to the front.
	 */
	private JSONArray getParams(JSONObject jsonObject) throws JSONException {
		JSONArray parametersWithoutExcluded = getParametersWithoutExcluded(jsonObject);
		return getParametersWithRegionOnTop(parametersWithoutExcluded);
	}


	/**
	 * Example: names [a, who, price.currency, b] give [a, b], and "who" at index 1 sets
	 * ownerTypeFilterPosition to 2. Each parameter needs a "name" key, or get throws
	 * JSONException.
	 */
	private JSONArray getParametersWithoutExcluded(JSONObject jsonObject) throws JSONException {
		JSONArray result = new JSONArray();
		JSONArray parameters = jsonObject.getJSONArray("parameters");
		for (int i = 0; i < parameters.length(); i++) {
			JSONObject parametersObject = parameters.getJSONObject(i);
			boolean isExcluded = false;
			for (int j = 0; j < EXCLUDED_PARAMETERS.length; j++) {
				if (parametersObject.get(KEY_NAME).equals(EXCLUDED_PARAMETERS[j])) {
					isExcluded = true;
					if (parametersObject.get(KEY_NAME).equals("who")) {
						ownerTypeFilterPosition = i + 1;
					}
					break;
				}
			}
			if (!isExcluded) {
				result.put(parametersObject);
			}
		}
		return result;
	}

	/**
	 * Example: [a, map.geo_id, b] becomes [map.geo_id, a, b]. Only the first map.geo_id entry is
	 * kept; the second loop skips all of them.
	 */
	private JSONArray getParametersWithRegionOnTop(JSONArray jsonArray) throws JSONException {
		JSONArray result = new JSONArray();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject parametersObject = jsonArray.getJSONObject(i);
			if (parametersObject.get(KEY_NAME).equals(MAP_GEO_ID_KEY)) {
				result.put(parametersObject);
				break;
			}
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject parametersObject = jsonArray.getJSONObject(i);
			if (!parametersObject.get(KEY_NAME).equals(MAP_GEO_ID_KEY)) {
				result.put(parametersObject);
			}
		}
		return result;
	}

	/**
	 * Inserts the owner-type filter from a raw resource where "who" stood, but only if that
	 * parameter was in the server list.
	 */
	private void addHardcodedFilters() throws IOException, JSONException {
		if (ownerTypeFilterPosition == DEFAULT_OWNER_TYPE_POSITION) {
			return;
		}
		// Clamps the position to the list size so the insert in addFilter stays in range; for
		// example, size 3 and position 5 give index 3 and layout child 6.
		int filterViewPosition = Math.min(mFilterObjects.size(), ownerTypeFilterPosition);
		int viewPositionInLayout = getFilterViewPositionInLayout(filterViewPosition);
		addFilter(readJsonFromRaw(R.raw.owner_type_hardcoded_field), filterViewPosition, viewPositionInLayout);
	}

	/**
	 * Reads the whole raw resource into a string with the platform default charset, then parses it
	 * as a JSON object.
	 */
	private JSONObject readJsonFromRaw(int resourceId) throws IOException, JSONException {
		InputStream inputStream = getResources().openRawResource(resourceId);
		int size = inputStream.available();
		byte[] buffer = new byte[size];
		inputStream.read(buffer);
		inputStream.close();
		String json = new String(buffer);
		return new JSONObject(json);
	}

	private void onSavedSearchesShowEvent(boolean isNeedToShow) {
		if (!isNeedToShow) {
			hideSavedSearches();
			return;
		}
		showSavedSearches();
	}

	private void onSavedSearchesTooltipShowEvent(boolean isNeedToShow) {
		if (!isNeedToShow) {
			return;
		}
		// A stub that has been inflated has no parent, so this check keeps the tooltip from being
		// inflated twice.
		if (mTooltipViewStub.getParent() == null) {
			return;
		}
		mInflatedTooltipView = mTooltipViewStub.inflate();
		mInflatedTooltipView.findViewById(R.id.layout_saved_searches_tooltip_close)
			.setOnClickListener(this);
		// The tooltip stays hidden until data is loaded; parseData makes it visible later if it
		// exists by then.
		mInflatedTooltipView.setVisibility(View.GONE);
		if (!mIsDataLoaded) {
			return;
		}
		mInflatedTooltipView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.ac_advanced_search, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the clear action is handled, yet true is returned for every item.
		switch (item.getItemId()) {
			case R.id.ac_search_action_clear:
				clearAll();
				break;
		}
		return true;
	}

	/**
	 * Returns the model, drawing points and region-selected flag to the caller as a RESULT_OK
	 * result and closes the activity.
	 */
	private void startSearch(SearchModel searchModel) {
		Util.hideKeyboard(mContext, getRootView());
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("search_model", searchModel);
		intent.putExtra("drawing_points", mDrawingPoints);
		intent.putExtra("is_region_selected", mIsRegionSelected);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	/**
	 * Wipes every filter, clears the complex and child ids, then selects region "1", which also
	 * triggers a count refresh.
	 */
	private void clearAll() {
		for (FilterObject filterObject : mFilterObjects) {
			filterObject.wipe();
		}

		mComplexId = COMPLEX_NOT_CHOSEN_ID;
		mComplexName = COMPLEX_NOT_CHOSEN_NAME;
		selectedRegionChildIds = null;
		onRegionSelected("1");
	}

	private void saveSelectedRegion(String regionId) {
		// A drawn region is never stored as the selected region.
		if (isDrawingMapState()) {
			return;
		}
		mAdvancedSearchViewModel.setSelectedRegion(regionId, selectedRegionChildIds);
	}

	private boolean isDrawingMapState() {
		return null != mDrawingPoints;
	}

	protected void launchSelectRegionIntent() {
		// The picker opens on the current region and child ids.
		String regionId = getRegionId();
		Intent intent = selectRegionRouter.createIntent(requireContext(),
			regionId,
			selectedRegionChildIds);
		startActivityForResult(intent, SELECT_REGION_REQUEST_CODE);
	}

	private void showDialogComplex() {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		String selectedRegionId = getRegionId();
		// configureComplexValueTextView keeps the complex id in the view's tag.
		String selectedComplexId = (String) complexValueTextView.getTag();
		// Replaces the whole content area with the complex picker and adds it to the back stack,
		// so Back returns to this form.
		activity.getSupportFragmentManager()
			.beginTransaction()
			.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
			.replace(android.R.id.content,
				FragmentComplex.newInstance(selectedRegionId, selectedComplexId, true),
				"fragment_complex")
			.addToBackStack(null)
			.commit();
	}


	/**
	 * Builds the search from all filters, region and complex. It records a recent-search row,
	 * stores map data in preferences and returns a new SearchModel; it can also clear
	 * mSearchMapFilters and mDrawingPoints.
	 */
	protected SearchModel getSearchFilters() {
		StringBuilder searchRegions = new StringBuilder();
		StringBuilder q = new StringBuilder();
		// Each filter's names are put in front, so the order ends up reversed. For example, names
		// "2 rooms" then "to 50 m" give "to 50 m, 2 rooms, <region>".
		q.append(getRegionTitle());
		// choose data fields
		JSONObject controls = new JSONObject();
		int filtersFilledCount = 0;
		boolean isNewBuildingsChecked = false;
		for (FilterObject filterObject : mFilterObjects) {
			// The region filter's query is left out of the query string.
			if (!MAP_GEO_ID_KEY.equals(filterObject.getName())) {
				searchRegions.append(filterObject.getQuery());
			}
			if (!filterObject.getFilterNames()
				.isEmpty()) {
				q.insert(
					0, ", ")
					.insert(0, filterObject.getFilterNames());
			}
			// Values come as [key, value] or, for ranges, [key, value, key2, value2]; null means
			// nothing to save.
			String[] values = filterObject.getValueToSave();
			if (values != null) {
				switch (filterObject.controlType) {
					case CHECKBOX:
					case HAS_CHANGE:
						// The new-buildings flag is read from the value; a value of "1" means
						// checked.
						if (filterObject.getName().equals("novostroiki")) {
							isNewBuildingsChecked = getNewBuildingState(values[1]);
						}
						// A checked box is stored as key -> true, whatever its value.
						processCheckedCheckboxState(controls, values[0]);
						break;
					case SELECT:
						try {
							// Select values are stored as integers; a value that does not parse is
							// logged and skipped.
							int value = Integer.parseInt(values[1]);
							controls.put(values[0], value);
						} catch (Exception e) {
							Logger.e(TAG, "Error in adding value");
						}
						break;
					case TEXT:
					case MULTISELECT:
					case TAB:
						try {
							controls.put(values[0], values[1]);
							// A four-element array adds a second key/value pair, such as the upper
							// end of a range.
							if (values.length == 4) {
								controls.put(values[2], values[3]);
							}
						} catch (JSONException e) {
							Logger.e(TAG, "Error in adding value");
						}
						break;
				}
			}
			// A filter counts as filled only when it has a default value and its current value
			// differs from it.
			if (filterObject.getDefaultValue() != null && !filterObject.getDefaultValue()
				.equals(filterObject.getValue())) {
				filtersFilledCount++;
			}
		}

		String selectedRegionId = getRegionId();
		if (regionValueTextView != null) {

			boolean isDrawingMap = "-1".equals(selectedRegionId);

			// Choosing a region other than a drawn one drops the map filters and drawing points,
			// so later calls no longer see drawing-map state.
			if (!isDrawingMap) {
				mSearchMapFilters = null;
				mDrawingPoints = null;
				mSearchModel.setRegionId(selectedRegionId);
				mSearchModel.setNewBuildingsChecked(isNewBuildingsChecked);
			}
			// The region counts as filled unless it is "0" or empty.
			if (!selectedRegionId.equals(ALL_REGIONS_KEY) && !selectedRegionId.isEmpty()) {
				filtersFilledCount++;
			}
		}
		// A chosen complex counts as filled; when none is chosen, the complex name is cleared to
		// match.
		if (!mComplexId.isEmpty()) {
			filtersFilledCount++;
		} else {
			mComplexName = COMPLEX_NOT_CHOSEN_NAME;
		}
		if (q.toString()
			.isEmpty()) {
			q = new StringBuilder(mCategoryLabel);
		} else {
			q.insert(
				0, mCategoryLabel + ". ");
		}

		// Map parameters are used only when the query string has content and map filters are
		// present.
		String searchMapParams = EMPTY_STRING;
		if (!searchRegions.toString()
			.isEmpty() && mSearchMapFilters != null) {
			searchMapParams += mSearchMapFilters;
		}
		// When a saved search with a drawn region is edited and no map filters were passed in, its
		// map parameters come back from preferences under that search's key, after a "&".
		if (mSearchId != -1L && "-1".equals(selectedRegionId) && mSearchMapFilters == null) {
			String savedSearchMapParams =
				PreferenceUtils.getString(SEARCH_MAP_PARAMS_KEY + mSearchId, null);
			if (savedSearchMapParams != null && !savedSearchMapParams.isEmpty()) {
				searchMapParams += "&" + savedSearchMapParams;
			}
		}
		// save to DB
		List<String> childRegionIds = Collections.singletonList(selectedRegionId);
		// Child ids default to a list holding only the selected region id, and are replaced by the
		// stored child ids when there are any.
		if (selectedRegionChildIds != null && !selectedRegionChildIds.isEmpty()) {
			childRegionIds = selectedRegionChildIds;
		}
		/*
		 * Создам строки searchRegions и q для всех фильтров для следующих целей:
		 * 1. отображение в списке запущенных фильтров
		 * 2. для отправки запроса с фильтрами на сервер (хранится в searchRegions)
		 */
		long searchId = dbSearches.setRecentSearch(q.toString(),
			searchRegions.toString(),
			!searchMapParams.isEmpty()
			? searchMapParams
			: null,
			mCategoryLabel,
			mCategoryId,
			getRegionId(),
			mComplexId,
			mFullComplexId,
			mComplexName,
			controls.toString(),
			filtersFilledCount,
			childRegionIds);
		// Drawing points are stored under the new search id; a returned id of -1 stores nothing.
		if (mDrawingPoints != null) {
			if (searchId != -1) {
				PreferenceUtils.putRecentDrawingPointsSearch(searchId, mDrawingPoints);
			}
		}
		// Stores the map parameters under the new search id, which is the key the restore branch
		// above reads.
		if (mSearchMapFilters != null && searchId != -1L) {
			PreferenceUtils.putString(SEARCH_MAP_PARAMS_KEY + searchId, searchMapParams);
		}

		// In drawing-map state the model keeps its original region id rather than the "-1" kept in
		// the view.
		SearchModel searchModel = new SearchModel(
			mSearchModel.getCategoryId(),
			mSearchModel.getCategoryLabel(),
			isDrawingMapState()
			? mSearchModel.getRegionId()
			: getRegionId(),
			mComplexId,
			mFullComplexId,
			mComplexName,
			searchRegions.toString(),
			controls.toString(),
			!searchMapParams.isEmpty()
			? searchMapParams
			: null,
			searchId,
			filtersFilledCount,
			isNewBuildingsChecked,
			childRegionIds
		);
		return searchModel;
	}

	private void sendAnalyticsEvent(boolean value) {
		EventParameter eventParameter = new EventParameter("value", String.valueOf(value));
		mAnalyticsFacade.sendEvent("save_search_button_click", eventParameter);
	}


	/**
	 * A checked box is stored as key -> true; a JSON failure is only logged.
	 */
	private void processCheckedCheckboxState(JSONObject controls, String key) {
		try {
			controls.put(key, true);
		} catch (JSONException e) {
			Logger.e(TAG, "Error in adding value");
		}
	}

	private void hideSavedSearches() {
		mSavedSearchesViewGroup.setVisibility(View.GONE);
		mSavedSearchesShadowView.setVisibility(View.GONE);
	}

	private void showSavedSearches() {
		mSavedSearchesViewGroup.setVisibility(View.VISIBLE);
		mSavedSearchesShadowView.setVisibility(View.VISIBLE);
	}

	/**
	 * Only the exact string "1" means checked.
	 */
	private boolean getNewBuildingState(String value) {
		return value.equals("1");
	}

	@Override
	public void onClick(View view) {
		// The tooltip's close button hides the tooltip and tells the view model it was closed.
		if (view.getId() == R.id.layout_saved_searches_tooltip_close) {
			mTooltipViewStub.setVisibility(View.GONE);
			mAdvancedSearchViewModel.onTooltipClosed();
		}
	}

	@Override
	public void onKeyboardShown() {
		// The keyboard closes the tooltip the same way as its close button.
		mTooltipViewStub.setVisibility(View.GONE);
		mAdvancedSearchViewModel.onTooltipClosed();
	}

	/**
	 * Rebuilds the whole form from the parameter array. After success or a parse error, it marks
	 * data as loaded, shows the search button and shows any inflated tooltip.
	 */
	private void parseData(JSONArray parameters) {
		try {
			// Clears the list and layout first, so a reload or retry does not duplicate filters.
			mFilterObjects.clear();
			mLayout.removeAllViews();
			JSONObject sortFilterJsonObject = sortFilterJsonObjectProvider.getSortFilterJsonObject();
			addFilter(sortFilterJsonObject, SORT_FILTER_VIEW_POSITION, 0);
			int length = parameters.length();
			for (int i = 0; i < length; i++) {
				JSONObject lineObject = parameters.getJSONObject(i);
				// Each filter is appended at the current list size and its view at twice that; for
				// example, after the sort filter the size is 1 and the view goes to child 2.
				int filterPositionInList = mFilterObjects.size();
				int filterViewPosition = getFilterViewPositionInLayout(filterPositionInList);
				addFilter(lineObject, filterPositionInList, filterViewPosition);
				try {
					String paramName = lineObject.getString(KEY_NAME);
					// Finds the agent checkbox container by a view id equal to the filter's list
					// position, so the rendered view must carry that id.
					if ((paramName.equals("_sys.fromAgent"))) {
						dalbebexAgentLabeledCheckBoxContainer =
							(RelativeLayout) mLayout.findViewById(filterPositionInList);
						dalbebexAgentCheckBox = dalbebexAgentLabeledCheckBoxContainer.findViewById(R.id.widget_checkbox);
						mAdvancedSearchViewModel.onRegionChanged(mSearchModel.getRegionId());
					}
				} catch (Exception e) {
					Logger.e(TAG, "String not found by key \"name\"");
				}
			}
			// Runs after the loop, so the owner-type position is clamped against the final list.
			addHardcodedFilters();

			// Region and complex views are searched for inside the rendered filters. If they are
			// missing, all region logic is skipped and getRegionId returns "".
			regionSelectContainer = (ViewGroup) mLayout.findViewById(R.id.widget_button_geo_container);
			regionValueTextView = (TextView) mLayout.findViewById(R.id.widget_button_geo_value);

			if (regionSelectContainer != null) {
				regionSelectContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						launchSelectRegionIntent();
					}
				});
				complexSelectContainer = (ViewGroup) mLayout.findViewById(R.id.widget_button_geo_complex_container);
				complexValueTextView = (TextView) mLayout.findViewById(R.id.widget_button_geo_complex_value);
				complexClearButton = mLayout.findViewById(R.id.widget_button_geo_complex_clear_button);
				complexArrowView = mLayout.findViewById(R.id.widget_button_geo_complex_arrow_view);
				if (complexSelectContainer != null) {
					configureComplexValueTextView();
					complexSelectContainer.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							showDialogComplex();
						}
					});
					complexClearButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onComplexSelected(null);
						}
					});
				}
				// Drawing-map state shows a fixed title and the "-1" id; otherwise the region name
				// loads through the view model while the id is set at once.
				if (isDrawingMapState()) {
					setRegionTitle(getResources().getString(R.string.fragment_advert_search_map_drawing_state));
					setRegionId("-1");
				} else {
					mAdvancedSearchViewModel.loadRegionName(mSearchModel.getRegionId(), selectedRegionChildIds);
					setRegionId(mSearchModel.getRegionId());
				}
			}
		} catch (JSONException e) {
			Logger.e("parseData", "r: " + e);
		} catch (IOException e) {
			Logger.e("parseData", e.toString());
		}
		// These steps also run after a parse error, so the search button and tooltip can appear
		// over a partial form.
		mIsDataLoaded = true;
		mErrorViewGroup.gone();
		mButtonSearch.setVisibility(View.VISIBLE);
		mPullToRefreshAttacher.setRefreshComplete();
		mAdvancedSearchViewModel.onDataParsed();
		if (mInflatedTooltipView == null) {
			return;
		}
		mInflatedTooltipView.setVisibility(View.VISIBLE);
	}

	//region Добавление фильтра в лэйаут
	private void addFilter(JSONObject pJsonObject, int filterPosition, int viewPositionInLayout) throws JSONException {
		// The fragment is given as both the filter-change listener and the keyboard listener for
		// each filter.
		FilterObject filterObject = new FilterObject(inflater, mContext,
			pJsonObject,
			searchFilterValues,
			mAnalyticsFacade,
			mFetcher,
			this,
			this);
		ViewGroup filterView = filterObject.renderViews(filterPosition, mCategoryId);
		if (filterView != null) {
			// A tab view hides the view just before its slot, which is the previous filter's
			// divider.
			if (filterView instanceof TabView) {
				mLayout.getChildAt(viewPositionInLayout - 1).setVisibility(View.GONE);
			}
			// The filter view and its divider go in as a pair, which keeps the 2*i layout rule.
			mLayout.addView(filterView, viewPositionInLayout);
			mLayout.addView(new ItemDividerView(mContext), viewPositionInLayout + 1);
			// Inserts at filterPosition rather than appending, which keeps mFilterObjects in the
			// same order as the views. It requires filterPosition <= size, so callers pass the
			// current size or a position clamped to it.
			mFilterObjects.add(filterPosition, filterObject);
		}
	}
	//endregion


	//region Непосредственно выбор региона и застройщика
	public void onRegionSelected(String regionId) {
		// The region name loads asynchronously through the view model, while the id goes into the
		// tag at once.
		mAdvancedSearchViewModel.loadRegionName(regionId, selectedRegionChildIds);
		setRegionId(regionId);
		// Changing region clears any chosen complex.
		if (complexValueTextView != null) {
			onComplexSelected(null);
		}
		onFilterValueChanged();
		mIsRegionSelected = true;
		mAdvancedSearchViewModel.onRegionChanged(regionId);
	}
	//endregion


	public void onComplexSelected(SelectedComplexData selectedComplexData) {
		// With no complex view in the layout, selections are ignored.
		if (complexValueTextView == null) {
			return;
		}

		if (selectedComplexData == null) {
			mComplexName = COMPLEX_NOT_CHOSEN_NAME;
			mComplexId = COMPLEX_NOT_CHOSEN_ID;
			mFullComplexId = COMPLEX_NOT_CHOSEN_ID;
			configureComplexValueTextView();
			onFilterValueChanged();
			return;
		}

		mSelectedComplexData = selectedComplexData;

		// A complex with an empty id keeps an empty name even if a name was supplied.
		if (selectedComplexData.getId().isEmpty()) {
			mComplexName = COMPLEX_NOT_CHOSEN_NAME;
		} else {
			mComplexName = selectedComplexData.getName();
		}
		mComplexId = selectedComplexData.getId();
		mFullComplexId = selectedComplexData.getFullComplexId();
		configureComplexValueTextView();
		onFilterValueChanged();
	}

	@Override
	public void onFilterValueChanged() {
		// Any change unlinks the saved search and unchecks the switch, then asks for a new count.
		mCurrentSavedSearchId = -1;
		mSavedSearchesViewGroup.setSwitchCheckedState(false);
		getFilterSearchCount();
	}

	@Override
	public void onRetryButtonClicked() {
		initData();
	}

	private void getFilterSearchCount() {
		// A Fetcher flag gates counting; when it is off, the button text is never updated by
		// counts.
		boolean isFilterResultsCountEnabled = mFetcher.getBoolean("is_filter_results_count_enabled");
		if (!isFilterResultsCountEnabled) {
			return;
		}
		if (mSearchRunnable != null) {
			// Removing the pending callback before posting means rapid changes yield one request:
			// changes at 0 ms and 500 ms run once, at 1300 ms.
			mHandler.removeCallbacks(mSearchRunnable);
		}
		mHandler.postDelayed(mSearchRunnable, SEARCH_RESULT_COUNT_DELAY_MILLIS);
	}

	/**
	 * Shows the complex name, keeps the id in the tag and sets the color. An empty id shows the
	 * arrow, and a chosen complex shows the clear button instead.
	 */
	private void configureComplexValueTextView() {
		complexValueTextView.setText(mComplexName);
		complexValueTextView.setTag(mComplexId);
		TextExtensionsKt.setTextColorRes(complexValueTextView, getComplexValueTextColorRes());
		if (mComplexId.isEmpty()) {
			complexArrowView.setVisibility(View.VISIBLE);
			complexClearButton.setVisibility(View.GONE);
		} else {
			complexArrowView.setVisibility(View.GONE);
			complexClearButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The accent color marks the "not chosen" state and the secondary color a chosen complex.
	 */
	private int getComplexValueTextColorRes() {
		if (mComplexId.isEmpty()) {
			return R.color.dalbebex_yellow_accent;
		}
		return R.color.dalbebex_yellow_text_secondary;
	}

	private void setRegionTitle(String titleValue) {
		if (regionValueTextView == null) {
			return;
		}
		regionValueTextView.setText(titleValue);
	}

	private void setRegionId(String idValue) {
		if (regionValueTextView == null) {
			return;
		}
		regionValueTextView.setTag(idValue);
	}

	private String getRegionTitle() {
		if (regionValueTextView == null) {
			return EMPTY_STRING;
		}
		return String.valueOf(regionValueTextView.getText());
	}

	/**
	 * Returns the tag as a string, or an empty string when the region view does not exist.
	 */
	private String getRegionId() {
		if (regionValueTextView == null) {
			return EMPTY_STRING;
		}
		return String.valueOf(regionValueTextView.getTag());
	}

	/**
	 * Each filter view is followed by a divider, so list index i sits at layout child 2*i; for
	 * example, index 3 maps to child 6.
	 */
	private int getFilterViewPositionInLayout(int filterPositionInList) {
		return 2 * filterPositionInList;
	}
}

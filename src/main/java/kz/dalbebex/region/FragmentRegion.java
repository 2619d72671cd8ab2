/*
 * Lets the user walk down a region hierarchy from a Kazakhstan root and reports the chosen region
 * with the stack of parent ids walked. The view model's region, progress and error LiveData drive
 * the list, progress bar and error view. A tap either pushes an id and loads the next level or
 * reports to the host activity, and back pops the stack and reloads the level above. Typing three
 * or more characters swaps the list for a synchronous repository search. mCurrentLevel, parentIds
 * and mCurrentRegion are the shared state, saved and restored across recreation.
 */
package kz.dalbebex.region;

import kotlin.LazyKt;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import kz.albevo.sdk.util.Logger;
import kz.dalbebex.R;
import kz.dalbebex.common.presentation.views.ErrorViewGroup;
import kz.dalbebex.common.presentation.views.RetryButtonListener;
import kz.dalbebex.objects.Region;
import kz.dalbebex.region.domain.repository.RegionRepository;
import kz.dalbebex.ui.adapters.AdapterRegions;
import kz.dalbebex.ui.fragment.BaseDalbebexFragment;
import kz.dalbebex.utils.Util;
import kz.dalbebex.utils.state.ProgressState;

import org.koin.android.compat.ViewModelCompat;
import org.koin.java.KoinJavaComponent;

public class FragmentRegion extends BaseDalbebexFragment implements RetryButtonListener {

    /**
     * Key under which loadItems and loadParentItems mirror mCurrentLevel into the arguments;
     * KEY_CURRENT_LEVEL is the separate key used for saved state.
     */
    private static final String CURRENT_LEVEL = "current_level";
    private static final String KEY_PARENT_IDS = "parent_ids";
    public static final String KEY_CURRENT_REGION = "current_region";
    public static final String KEY_CURRENT_LEVEL = "currentLevel";
    private final String TAG = Logger.makeLogTag("FragmentRegion");

    private ListView mListView;
    private ProgressBar mProgressBar;
    private AdapterRegions mAdapter;
    private EditText etSearch;
    private ErrorViewGroup mErrorViewGroup;
    /**
     * Region last tapped or reloaded; retry reloads it and loadParentItems uses its parent id to
     * find the level above.
     */
    private Region mCurrentRegion;
    private Region mAbroadRegion;
    private Region mKazakhstanRegion;

    private RegionFragmentViewModel regionFragmentViewModel;

    /**
     * Stack of ids: pushed on drill-down, popped on back, and passed whole to the listener on
     * selection.
     */
    private List<String> parentIds = new ArrayList<>();
    private ImageView searchClearImageView;
    private String mSearchText = "";
    /**
     * Resolved from Koin when the fragment is constructed; every call on it is read synchronously
     * through getResult.
     */
    private RegionRepository regionRepository = KoinJavaComponent.get(RegionRepository.class);
    private onRegionSelectedListener mListener;

    /**
     * Raised by each loadItems call, including the root load in onCreateView, so the root list
     * sits at level 1 on a fresh start.
     */
    private int mCurrentLevel = 0;
    /**
     * Values given to the two root regions built in onCreate.
     */
    public static final double DEFAULT_LAT = 0.0;
    public static final double DEFAULT_LON = 0.0;
    public static final int DEFAULT_ZOOM = 0;
    public static final String DEFAULT_NAME_IN_PREPOSITIONAL_CASE = "";
    public static final String DEFAULT_REGION_TYPE = "country";
    public static final String DEFAULT_REGION_ALIAS = "kazakhstan";
    public static final String DEFAULT_SEARCH_PARENT_ID = "";
    public static final boolean DEFAULT_HAS_STREET = false;

    public static FragmentRegion newInstance() {
        FragmentRegion fragment = new FragmentRegion();
        // An empty bundle is still set because loadItems writes the level into getArguments.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Abroad root entry flagged as having children; loadParentItems returns to it when a
        // parent id is "zn".
        mAbroadRegion = new Region(2, "zn",
                getString(R.string.abroad_estate), "0",
                getString(R.string.abroad_estate), DEFAULT_LAT, DEFAULT_LON, DEFAULT_ZOOM,
                DEFAULT_REGION_TYPE, DEFAULT_REGION_ALIAS, DEFAULT_NAME_IN_PREPOSITIONAL_CASE, DEFAULT_SEARCH_PARENT_ID, DEFAULT_HAS_STREET);
        mAbroadRegion.setHasChilds(true);

        // Kazakhstan root entry with fixed coordinates; it is the region passed to the view model
        // whenever the root list is loaded.
        mKazakhstanRegion = new Region(2, "1",
                getString(R.string.kazakhstan), "1",
                getString(R.string.kazakhstan), 51.17, 77.44, 0,
                DEFAULT_REGION_TYPE, DEFAULT_REGION_ALIAS, DEFAULT_NAME_IN_PREPOSITIONAL_CASE, DEFAULT_SEARCH_PARENT_ID, DEFAULT_HAS_STREET);
        mKazakhstanRegion.setHasChilds(true);

        // The view model is created and observed in onCreate with the fragment as owner. The
        // observers are removed in onDestroyView and are added again when the view is recreated.
        regionFragmentViewModel = ViewModelCompat.getViewModel(LazyKt.lazyOf(this), RegionFragmentViewModel.class);

        observeViewModel();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement onRegionSelectedListener, otherwise attaching fails
            // with a ClassCastException.
            mListener = (onRegionSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement DialogFragmentRegion.onRegionSelectedListener()");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActionBar() != null) getActionBar().hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (getActionBar() != null) {
            getActionBar().show();
        }

        unobserveViewModel();
    }

    @Override
    public void onRetryButtonClicked() {
        // Retry reloads the current region directly, so unlike loadItems it does not change
        // mCurrentLevel.
        mErrorViewGroup.gone();

        regionFragmentViewModel.loadRegion(mCurrentRegion);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        View view = inflater.inflate(R.layout.dialog_fragment_region, container, false);

        setupToolbar(view);
        mListView = view.findViewById(R.id.listview);
        etSearch = view.findViewById(R.id.dialog_fragment_region_search_edit_text);
        mErrorViewGroup = view.findViewById(R.id.dialog_fragment_region_search_error_view_group);
        mErrorViewGroup.setRetryButtonClickListener(this);
        mErrorViewGroup.hideSubtitle();
        mProgressBar = view.findViewById(R.id.dialog_fragment_region_search_progress_bar);

        mAdapter = new AdapterRegions(activity);
        mListView.setAdapter(mAdapter);

        // Avoids a second subscription on the first view, where onCreate already observed.
        if (!regionFragmentViewModel.getRegionsLiveData().hasObservers()) {
            observeViewModel();
        }

        searchClearImageView = view.findViewById(R.id.dialog_fragment_region_search_clear);
        searchClearImageView.setOnClickListener(v -> etSearch.setText(""));

        // Saved state restores the walk position; a fresh start begins at the Kazakhstan root.
        if (savedInstanceState != null) {
            mCurrentRegion = savedInstanceState.getParcelable(KEY_CURRENT_REGION);
            mCurrentLevel = savedInstanceState.getInt(KEY_CURRENT_LEVEL);
            ArrayList<String> savedParentIds = savedInstanceState.getStringArrayList(KEY_PARENT_IDS);
            if (savedParentIds != null) {
                parentIds = savedParentIds;
            }
        } else {
            mCurrentRegion = mKazakhstanRegion;
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                mCurrentRegion = mAdapter.getItem(position);

                if (mCurrentRegion == null) {
                    return;
                }
                // A region whose type equals 1 is reported at once after pushing its parent id.
                if (mCurrentRegion.type == 1) {
                    parentIds.add(mCurrentRegion.parentId);
                    mListener.onRegionSelected(parentIds, mCurrentRegion);
                } else if ("zn".equals(mCurrentRegion.id) || hasChildRegions()) {
                    parentIds.add(mCurrentRegion.id);
                    loadItems(mCurrentRegion);
                } else {
                    // On this path the listener never gets an empty stack: a top-level leaf pushes
                    // its parent id first.
                    if (parentIds.isEmpty()) {
                        parentIds.add(mCurrentRegion.parentId);
                    }
                    mListener.onRegionSelected(parentIds, mCurrentRegion);
                }
                Util.hideKeyboard(requireContext(), etSearch);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isResumed()) {
                    return;
                }
                // Trimmed text longer than two characters searches, so "ab" does nothing and "abc"
                // searches. Empty text reloads the root, while whitespace-only text leaves the
                // list as it is.
                if (etSearch.getText().toString().trim().length() > 2) {

                    mSearchText = etSearch.getText().toString().trim();
                    getSearch(mSearchText);
                } else if (TextUtils.isEmpty(etSearch.getText())) {
                    // loadAllItems goes through loadItems, so clearing the box also raises
                    // mCurrentLevel by one.
                    loadAllItems();
                }
            }
        });
        // Always loads the root list, even after a deeper mCurrentRegion was restored; it also
        // adds back the one subtracted in onSaveInstanceState.
        loadItems(mKazakhstanRegion);
        return view;
    }

    private boolean hasChildRegions() {
        // A null repository result counts as no children.
        Boolean hasChildRegions = regionRepository.hasChildRegions(mCurrentRegion.getId()).getResult();
        return hasChildRegions != null && hasChildRegions;
    }

    private void loadItems(Region regionFeature) {
        // The level is raised before the request and copied into the arguments, which must be
        // non-null.
        mCurrentLevel++;
        getArguments().putInt(CURRENT_LEVEL, mCurrentLevel);
        regionFragmentViewModel.loadRegion(regionFeature);
    }

    private void loadAllItems() {
        loadItems(mKazakhstanRegion);
    }

    /**
     * Decrements mCurrentLevel; with an empty stack it reports Kazakhstan and stops. Otherwise it
     * drops the last id and reloads the level above mCurrentRegion using its parent id, or "0"
     * when the region is null. Because loadItems increments again, a successful reload leaves
     * mCurrentLevel unchanged, and it is the shrinking stack that eventually reaches the empty
     * case.
     */
    public void loadParentItems() {
        mCurrentLevel--;
        if (parentIds.size() == 0) {
            mListener.onRegionSelected(parentIds, mKazakhstanRegion);
            return;
        } else if (parentIds.size() == 1) {
            // With one entry, index 0 is the last one, so both branches drop the most recent id.
            parentIds.remove(0);
        } else {
            parentIds.remove(parentIds.size() - 1);
        }

        getArguments().putInt(CURRENT_LEVEL, mCurrentLevel);
        String currentId = mCurrentRegion != null ? mCurrentRegion.parentId : "0";
        // A "zn" parent maps straight to the abroad entry without a repository lookup.
        if ("zn".equals(currentId)) {
            mCurrentRegion = mAbroadRegion;
            loadItems(mCurrentRegion);
            return;
        }
        // An unparsable id is logged and the lookup uses 0.
        long regionId = 0;
        try {
            regionId = Long.parseLong(currentId);
        } catch (NumberFormatException e) {
            Logger.w(TAG, "Error parsing region id " + currentId);
        }
        mCurrentRegion = regionRepository.getRegionById(regionId).getResult();
        // An unknown parent falls back to the root list.
        if (mCurrentRegion == null) {
            loadAllItems();
        } else {
            loadItems(mCurrentRegion);
        }
    }

    @Override
    public boolean onBackPressed() {
        // While a level is loaded, back is consumed to go up; the base class handles it only at
        // level 0 or below.
        if (mCurrentLevel > 0) {
            this.loadParentItems();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    private void getSearch(String search) {
        // A null search result leaves the current list unchanged, and a non-empty one scrolls back
        // to the top.
        List<Region> regions = regionRepository.getRegions(search).getResult();
        if (regions == null) {
            return;
        }

        mAdapter.setData(regions);
        if (!mAdapter.getData().isEmpty()) {
            mListView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(KEY_CURRENT_REGION, mCurrentRegion);
        // Stores a copy of the stack and the level minus one, because the root load in
        // onCreateView adds one on restore: level 3 is saved as 2 and comes back as 3.
        outState.putStringArrayList(KEY_PARENT_IDS, new ArrayList<>(parentIds));
        outState.putInt(KEY_CURRENT_LEVEL, mCurrentLevel - 1);
    }

    private void observeViewModel() {
        regionFragmentViewModel.getRegionsLiveData().observe(this, new Observer<List<Region>>() {
            @Override
            public void onChanged(List<Region> regions) {
                // Null or empty emissions leave the previous list showing.
                if (regions == null || regions.isEmpty()) {
                    return;
                }

                mAdapter.setData(regions);
                // Jumps to the first item after any header, so each newly loaded level starts at
                // the top.
                mListView.setSelectionAfterHeaderView();
            }
        });

        regionFragmentViewModel.getProgressStateLiveData().observe(this, new Observer<ProgressState>() {
            @Override
            public void onChanged(ProgressState progressState) {
                // Only Loading shows the bar and clears the error view, and every other state
                // hides the bar.
                if (progressState instanceof ProgressState.Loading) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mErrorViewGroup.gone();
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });

        regionFragmentViewModel.getErrorLiveData().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                // Every error shows the error view, whose retry reloads mCurrentRegion.
                mErrorViewGroup.show();
            }
        });
    }

    private void unobserveViewModel() {
        regionFragmentViewModel.getRegionsLiveData().removeObservers(this);
        regionFragmentViewModel.getProgressStateLiveData().removeObservers(this);
        regionFragmentViewModel.getErrorLiveData().removeObservers(this);
    }

    private void setupToolbar(View view) {
        Toolbar toolbar = initToolbar(view, R.id.dialog_fragment_region_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        toolbar.setTitle(getString(R.string.view_search_filter_region));
        // The back arrow hands the press to the activity's back handling.
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
    }

    /**
     * Implemented by the host activity and enforced in onAttach.
     */
    public interface onRegionSelectedListener {
        void onRegionSelected(List<String> parentIds, Region region);
    }
}

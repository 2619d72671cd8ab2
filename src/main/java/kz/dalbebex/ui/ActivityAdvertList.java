/*
 * Hosts a two-page ViewPager, with the advert list at position 0 and the search map at position 1,
 * under fixed tabs, and a SearchFilterView inside a SlidingLayer. The intent extras are copied
 * into mSearchBundle, which supplies the list fragment's arguments and the map fragment's category
 * and filter values. The pager adapter records each page fragment it instantiates. Filter changes,
 * region choices and drawn map areas are then relayed between the filter view and whichever of
 * those fragments exist. Back presses go first to the sliding layer and any region picker, then to
 * the map fragment, then to the default handling.
 */
package kz.dalbebex.ui;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kz.dalbebex.R;
import kz.dalbebex.ui.fragment.BaseDalbebexFragment;
import kz.dalbebex.ui.fragment.FragmentAdvertList;
import kz.dalbebex.ui.fragment.FragmentRegion;
import kz.dalbebex.ui.fragment.SearchMapFragment;
import kz.dalbebex.ui.widget.SearchFilterView;
import kz.dalbebex.ui.widget.SlidingCallback;
import kz.dalbebex.ui.widget.SlidingLayer;
import kz.dalbebex.ui.widget.viewpager.extensions.FixedTabsView;
import kz.dalbebex.ui.widget.viewpager.extensions.TabsAdapter;
import kz.dalbebex.ui.widget.viewpager.extensions.ViewPagerTabButton;
import kz.dalbebex.utils.PreferenceUtils;
import kz.dalbebex.utils.Util;

import ru.yandex.yandexmapkit.utils.GeoPoint;

/**
 * Activity that supports {@link FragmentAdvertList} and {@link FragmentRegion} inside
 */
public class ActivityAdvertList extends BaseDalbebexFragmentActivity implements FragmentRegion.onRegionSelectedListener,
        SearchMapFragment.SearchMapListener, SlidingCallback, SearchFilterView.SearchFilterCallback,
        ViewPager.OnPageChangeListener {

    private static final String TAG = ActivityAdvertList.class.getSimpleName();

    /**
     * Keys for values kept across recreation in onSaveInstanceState and onRestoreInstanceState;
     * the two public keys below are intent extras instead.
     */
    private static final String TITLE_KEY = "title";
    private static final String CURRENT_POSITION_KEY = "current_item_position";
    private static final String IS_FULL_SCREEN_KEY = "is_full_screen";
    private static final String IS_SLIDING_VIEW_OPEN_KEY = "is_sliding_view_open";
    /**
     * Extra that carries the map fragment's search parameters, serialized to a string, to the
     * advanced search screen.
     */
    public static final String SEARCH_MAP_PARAM_KEY = "search_map_param";
    /**
     * Extra that carries the drawn area as an ArrayList of GeoPoint; it is written by
     * onAdvancedSearch and read back in onCreate.
     */
    public static final String DRAWING_AREA_LIST = "drawing_points";


    /**
     * Milliseconds to wait before opening or closing the sliding layer; they are used as
     * postDelayed delays, not given to the layer as animation lengths.
     */
    private static final long OPEN_ANIMATION_DURATION = 500;
    private static final long CLOSE_ANIMATION_DURATION = 1000;


    private FixedTabsView mTabView;
    private SearchFilterView mSearchFilterView;
    private SlidingLayer mSlidingLayer;
    private ViewPager mViewPager;
    /**
     * Copy of the intent extras; AdvertViewPagerAdapter.getItem reads it, so it must be set before
     * the adapter is attached.
     */
    private Bundle mSearchBundle;

    /**
     * Set in instantiateItem only, so it stays null until the pager has created the list page; it
     * is not reset when the pager destroys that page.
     */
    @Nullable
    private FragmentAdvertList mAdvertListFragment;
    /**
     * Set in instantiateItem when the map page is created; every caller checks it for null first.
     */
    @Nullable
    private SearchMapFragment mAdvertSearchMapFragment;
    /**
     * Drawn area received through DRAWING_AREA_LIST; it may be null and is handed to the map
     * fragment only when that page is built.
     */
    @Nullable
    private List<GeoPoint> mDrawingPoints;

    /**
     * Supplies tab views to FixedTabsView; title index 0 is the list and 1 is the map, matching
     * the pager positions.
     */
    private static class AdvertListTabAdapter implements TabsAdapter {

        private int mLineColor;
        private String[] mTitles;
        private Context mContext;

        /**
         * Default constructor
         *
         * @param context context used for the tab titles and views
         */
        AdvertListTabAdapter(@NonNull Context context) {
            mContext = context;
            // The same colour is used for the selected and unselected underline, so the tabs
            // differ only by their text.
            mLineColor = context.getResources().getColor(R.color.yellow_line);
            mTitles = new String[2];
            mTitles[0] = context.getString(R.string.activity_advert_list_tab_list);
            mTitles[1] = context.getString(R.string.activity_advert_list_tab_map);
        }

        @Override
        public View getView(int position) {
            // Inflated without a parent; any position other than 0 or 1 overruns mTitles.
            ViewPagerTabButton tab = (ViewPagerTabButton) LayoutInflater.from(mContext).inflate(R.layout.tab_fixed, null);
            tab.setLineColorSelected(mLineColor);
            tab.setLineColor(mLineColor);
            tab.setText(mTitles[position]);
            return tab;
        }
    }


    /**
     * Inner, not static, because getItem reads mSearchBundle and mDrawingPoints from the activity.
     */
    private class AdvertViewPagerAdapter extends FragmentStatePagerAdapter {

        private static final int ITEM_SIZE = 2;
        private static final int LIST_POSITION = 0;
        private static final int MAP_POSITION = 1;

        AdvertViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseDalbebexFragment fragment;
            switch (position) {
                case LIST_POSITION:
                    FragmentAdvertList list = new FragmentAdvertList();
                    fragment = list;
                    // Creating the list page counts as one performed search.
                    PreferenceUtils.saveSearchesCount(true);
                    // The list fragment gets the activity's own bundle object as its arguments,
                    // not a further copy.
                    list.setArguments(mSearchBundle);
                    break;
                case MAP_POSITION:
                    String categoryId = mSearchBundle.getString("category_id");
                    String searchFilters = mSearchBundle.getString("search_filters");
                    String categoryLabel = mSearchBundle.getString("category_label");

                    // The map page cannot be built without category_id, so a missing id throws
                    // here when the pager first creates page 1, not in onCreate.
                    if (categoryId == null) {
                        throw new IllegalArgumentException("You should pass category_id into " +
                                ActivityAdvertList.class.getSimpleName() + ". Bundle: " +
                                        mSearchBundle.toString());
                    }

                    fragment = SearchMapFragment.newInstance(categoryId, searchFilters, categoryLabel, mDrawingPoints);
                    break;
                default:
                    throw new IllegalArgumentException("Fragment at " + position + " is not defined");
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class returns either a fragment the FragmentManager restored after
            // recreation or a new one from getItem. Capturing the references here, rather than in
            // getItem, keeps them valid in both cases.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case LIST_POSITION:
                    mAdvertListFragment = (FragmentAdvertList) fragment;
                    break;
                case MAP_POSITION:
                    mAdvertSearchMapFragment = (SearchMapFragment) fragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return ITEM_SIZE;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert_list);
        mTabView = (FixedTabsView) findViewById(R.id.activity_advert_list_tab_view);
        mSearchFilterView = (SearchFilterView) findViewById(R.id.activity_advert_list_search_view);
        mViewPager = (ViewPager) findViewById(R.id.activity_advert_list_view_pager);
        // Must run before hideSlidingLayout below, which uses mSlidingLayer.
        setSlidingLayoutView();
        Bundle extras = getIntent().getExtras();
        // Copies the extras' mappings; getExtras returns null when the intent has none, and this
        // line then fails.
        mSearchBundle = new Bundle(extras);
        // A search_filters extra marks a search-results launch: the title becomes the search
        // results label, the category label becomes the subtitle, and the filter layer is hidden.
        if (extras.containsKey("search_filters")) {
            mSearchBundle.putString("search_filters", extras.getString("search_filters"));
            setTitleAndTrackScreen(R.string.search_results);
            actionBar.setSubtitle(extras.getString("category_label"));
            hideSlidingLayout();
        } else {
            setTitleAndTrackScreen(extras.getString("category_label"));
        }
        mDrawingPoints = getIntent().getParcelableArrayListExtra(DRAWING_AREA_LIST);
        String categoryId = mSearchBundle.getString("category_id");
        String categoryName = mSearchBundle.getString("category_name");
        String categoryLabel = mSearchBundle.getString("category_label");
        assert categoryName != null;
        mSearchFilterView.setCallback(this);
        mSearchFilterView.setCategory(categoryId, categoryName, categoryLabel);
        // Attached only after mSearchBundle and mDrawingPoints are set, because the adapter builds
        // pages from them.
        AdvertViewPagerAdapter pagerAdapter = new AdvertViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        AdvertListTabAdapter tabAdapter = new AdvertListTabAdapter(this);
        mTabView.setAdapter(tabAdapter);
        // Links tab clicks and pager swipes so both show the same position.
        mTabView.setViewPager(mViewPager);
    }

    @Override
    protected int getDefaultContentContainerResId() {
        return R.id.fragment_item_list;
    }

    /**
     * Passes the chosen region to the filter view and to the map, if it exists. It then calls the
     * base onBackPressed directly, which pops the region fragment without running this class's
     * sliding-layer and map back handling.
     */
    @Override
    public void onRegionSelected(List<String> parentIds, String id, String name) {
        // pass result of the region to the mSearchFilterView
        mSearchFilterView.onRegionSelected(parentIds, id, name);
        if (mAdvertSearchMapFragment != null) {
            mAdvertSearchMapFragment.onRegionSelected(id);
        }
        super.onBackPressed();
    }

    @Override
    public void onChooseRegion() {
        showDialogRegion();
    }

    /**
     * Reads the filter string once and sends the same value to each page fragment created so far.
     * The search is counted, and the layer closes after CLOSE_ANIMATION_DURATION.
     */
    @Override
    public void onFilter() {
        String params = mSearchFilterView.getFilterParams();
        if (mAdvertListFragment != null) {
            mAdvertListFragment.onSearchFilterUpdate(params);
        }

        if (mAdvertSearchMapFragment != null) {
            mAdvertSearchMapFragment.onSearchFilterUpdate(params);
        }

        PreferenceUtils.saveSearchesCount(true);
        closeSlidingLayout(true);
    }

    /**
     * When the map page exists, its search parameters and a copy of its drawn points go into the
     * intent. The copy is an ArrayList because putParcelableArrayListExtra requires one. Without
     * the map page the intent is started unchanged.
     */
    @Override
    public void onAdvancedSearch(@NonNull Intent intent) {
        if (mAdvertSearchMapFragment != null) {
            //getting params from mapfragment
            String searchMapBundle = Util.convertMap(mAdvertSearchMapFragment.getSearchParams());
            intent.putExtra(SEARCH_MAP_PARAM_KEY, searchMapBundle);
            List<GeoPoint> drawingPoints = mAdvertSearchMapFragment.getDrawingPoints();
            if (drawingPoints != null) {
                ArrayList<GeoPoint> geoPoints = new ArrayList<GeoPoint>(drawingPoints);
                intent.putParcelableArrayListExtra(DRAWING_AREA_LIST, geoPoints);
            }
        }

        startActivity(intent);
    }

    /**
     * Back order: an open sliding layer first, then the map fragment if it reports the press as
     * handled, then the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (onSlidingBackPressed()) return;
        if (mAdvertSearchMapFragment != null && mAdvertSearchMapFragment.onBackPressed()) return;
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The action bar home button runs the same back handling as the hardware key.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        assert getActionBar() != null;
        // Full-screen mode is stored as the action bar being hidden.
        outState.putBoolean(IS_FULL_SCREEN_KEY, !getActionBar().isShowing());
        // save tab position to the outState
        outState.putInt(CURRENT_POSITION_KEY, mViewPager.getCurrentItem());
        outState.putBoolean(IS_SLIDING_VIEW_OPEN_KEY, mSlidingLayer.isOpened());
        if (getActionBar() != null) {
            outState.putString(TITLE_KEY, getActionBar().getTitle().toString());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores full screen by hiding the navigation, the page by index, and an open filter
        // layer, which reopens only after the usual open delay.
        boolean isFullScreenMode = savedInstanceState.getBoolean(IS_FULL_SCREEN_KEY);
        if (isFullScreenMode) {
            toggleNavigationView(false);
        }

        int currentPosition = savedInstanceState.getInt(CURRENT_POSITION_KEY);
        mViewPager.setCurrentItem(currentPosition);

        boolean isSlidingViewOpen = savedInstanceState.getBoolean(IS_SLIDING_VIEW_OPEN_KEY);
        if (isSlidingViewOpen) {
            openSlidingLayout(true);
        }

        String title = savedInstanceState.getString(TITLE_KEY);
        if (title != null && getActionBar() != null) {
            getActionBar().setTitle(title);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Focus is cleared only when the layer is closed, so an open filter keeps its focused
        // field.
        if (!mSlidingLayer.isOpened()) {
            mSlidingLayer.clearFocus();
        }
    }

    @Override
    public boolean onClickFullScreen() {
        // Toggles full screen and returns the new navigation visibility: if the action bar is
        // showing, shouldShow is false, the bar and tabs are hidden, and false is returned.
        ActionBar actionBar = getActionBar();
        assert actionBar != null;
        boolean shouldShow;
        // check if user in full screen mode
        if (!actionBar.isShowing()) {
            shouldShow = true;
        } else {
            shouldShow = false;
        }

        toggleNavigationView(shouldShow);

        // full screen mode value should be inverted
        return shouldShow;
    }

    @Override
    public void onSearchDrawingArea(@Nullable Map<String, Object> params) {
        // The list fragment receives the area parameters, or null when the drawing is cleared.
        if (mAdvertListFragment != null) {
            mAdvertListFragment.onSearchDrawingArea(params);
        }

        // A null area resets the filter view's region to the all-regions label with id "1" and
        // refreshes it. A drawn area shows the drawing-state label with id "-1" and no parent ids,
        // without calling onRegionUpdated.
        if (params == null) {
            String name = getString(R.string.all_regions);
            mSearchFilterView.onRegionSelected(new ArrayList<String>(), "1", name);
            mSearchFilterView.onRegionUpdated();
        } else {
            ArrayList<String> parentIds = new ArrayList<>();
            String name = getString(R.string.fragment_advert_search_map_drawing_state);
            mSearchFilterView.onRegionSelected(parentIds, "-1", name);
        }
    }

    @Override
    public void openSlidingLayout(boolean animate) {
        // The layer is always opened with animation, after OPEN_ANIMATION_DURATION milliseconds,
        // through the layer's own message queue.
        mSlidingLayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSlidingLayer.openLayer(true);
            }
        }, OPEN_ANIMATION_DURATION);
    }

    @Override
    public void closeSlidingLayout(boolean animate) {
        // The close is likewise animated and waits CLOSE_ANIMATION_DURATION milliseconds before it
        // runs.
        mSlidingLayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSlidingLayer.closeLayer(true);
            }
        }, CLOSE_ANIMATION_DURATION);
    }

    @Override
    public void hideSlidingLayout() {
        // GONE removes the layer from layout entirely; showSlidingLayout reverses this and also
        // opens it.
        mSlidingLayer.setVisibility(View.GONE);
    }

    @Override
    public void showSlidingLayout() {
        mSlidingLayer.setVisibility(View.VISIBLE);
        openSlidingLayout(true);
    }

    @Override
    public String getSearchParams() {
        // Hands the filter view's current parameter string to whichever component asks for it
        // through the implemented callbacks.
        return mSearchFilterView.getFilterParams();
    }

    //=============================================================================================
    // ViewPager listeners
    //=============================================================================================

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the list page is told when it becomes selected; selecting the map page triggers
        // nothing here.
        if (position == 0 && mAdvertListFragment != null) {
            mAdvertListFragment.onResumeFragment();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //=============================================================================================
    // UI MANIPULATION
    //=============================================================================================

    /**
     * Sets the view for the {@link SlidingLayer}
     */
    private void setSlidingLayoutView() {
        // Finds the layer and wires the shadow view. A touch on the shadow closes an open layer
        // and consumes the event; when the layer is closed, the touch is not consumed and passes
        // on.
        mSlidingLayer = (SlidingLayer) findViewById(R.id.slidingLayer);
        View shadowView = findViewById(R.id.activity_advert_list_shadow_layer);
        shadowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumed = true;
                if (mSlidingLayer.isOpened()) {
                    mSlidingLayer.closeLayer(true);
                } else {
                    consumed = false;
                }
                return consumed;
            }
        });

        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mSlidingLayer.getLayoutParams();
        // Pins the layer to the right edge and removes its shadow; the offset width comes from the
        // layer_offset dimension.
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mSlidingLayer.setLayoutParams(rlp);
        mSlidingLayer.setShadowWidth(0);
        mSlidingLayer.setShadowDrawable(null);
        mSlidingLayer.setOffsetWidth(getResources().getDimensionPixelOffset(R.dimen.layer_offset));
    }

    /**
     * Toggles between full screen mode and normal mode
     *
     * @param show true if user pressed on full screen button
     */
    private void toggleNavigationView(boolean show) {
        // Passing true shows the action bar and the tabs; passing false hides both, which is
        // full-screen mode.
        ActionBar actionBar = getActionBar();
        assert actionBar != null;
        if (show) {
            actionBar.show();
            mTabView.setVisibility(View.VISIBLE);
        } else {
            actionBar.hide();
            mTabView.setVisibility(View.GONE);
        }
    }

    /**
     * Helper method to onBackPressed
     *
     * @return true if sliding view is opened
     */
    private boolean onSlidingBackPressed() {
        // Returns true whenever the layer is open, so back never reaches the map or the default
        // handling in that case. With exactly one back stack entry and a FragmentRegion on top: at
        // level 1 or less the layer closes and the entry is popped; deeper, the region list moves
        // to its parent items and nothing is popped. Any other single entry closes and pops. With
        // zero or several entries, the layer only closes.
        boolean handled = true;
        if (mSlidingLayer.isOpened()) {
            int count = getSupportFragmentManager().getBackStackEntryCount();
            if (count == 1) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
                if (fragment instanceof FragmentRegion) {
                    int level = fragment.getArguments().getInt("current_level");
                    if (level <= 1) {
                        closeSlidingLayout(true);
                        getSupportFragmentManager().popBackStackImmediate();
                    } else {
                        ((FragmentRegion) fragment).loadParentItems();
                    }
                } else {
                    closeSlidingLayout(true);
                    getSupportFragmentManager().popBackStackImmediate();
                }
            } else {
                closeSlidingLayout(true);
            }
        } else {
            handled = false;
        }
        return handled;
    }


    /**
     * Shows a dialog for choosing the place for observing the adverts
     */
    private void showDialogRegion() {
        // Adds the region picker over the whole content area on the back stack. It is removed by
        // the base back press in onRegionSelected or by onSlidingBackPressed.
        getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                add(android.R.id.content, FragmentRegion.newInstance(false)).addToBackStack("fragment_region").commit();
    }
}

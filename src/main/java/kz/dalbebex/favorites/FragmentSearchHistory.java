/*
 * Shows the user's saved recent searches as a tappable list and opens a search result screen for
 * the one tapped. onCreateView fades the layout in, creates the searches database helper and
 * builds one click listener that every row shares; the list-building and click code rely on these,
 * so they must not run before onCreateView. loadRecentSearches runs from onResume and onShown,
 * rebuilds the rows from a cursor and records the row count or a load failure. onShown then passes
 * that count and error flag to the analytics facade, which clears them. A tap reads the saved
 * search by the row's id tag, builds a SearchModel and adds a result fragment through the parent
 * fragment.
 */
package kz.dalbebex.favorites;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.List;

import kz.albevo.sdk.util.Logger;
import kz.dalbebex.R;
import kz.dalbebex.db.DBSearches;
import kz.dalbebex.db.DbUtilsKt;
import kz.dalbebex.favorites.analytics.FavoriteAnalyticsFacade;
import kz.dalbebex.favorites.domain.FavoriteCategory;
import kz.dalbebex.map.domain.model.PointViewData;
import kz.dalbebex.navigation.presentation.view.SameTabSelectionListener;
import kz.dalbebex.search.presentation.model.SearchModel;
import kz.dalbebex.search.results.presentation.router.SearchResultRouter;
import kz.dalbebex.search.results.presentation.view.SearchResultFragment;
import kz.dalbebex.ui.fragment.BaseDalbebexFragment;
import kz.dalbebex.utils.PreferenceUtils;

import org.koin.java.KoinJavaComponent;

public class FragmentSearchHistory extends BaseDalbebexFragment implements SameTabSelectionListener, OnShownListener {

    private static final String TAG = Logger.makeLogTag("FragmentSearchHistory");

    /**
     * Tab index passed to the parent when the tab is reselected while the list is already scrolled
     * to the top.
     */
    private static final int FAVORITES_TAB = 0;
    private static final int TOP_POSITION = 0;

    private LayoutInflater inflater;
    private LinearLayout layoutRecens;
    private View mContentScrollView;
    private View mEmptyView;
    private DBSearches db;
    private View.OnClickListener mSearchListener;
    private FavoriteAnalyticsFacade favoriteAnalyticsFacade;

    /**
     * Row count from the last load; null means nothing has been recorded since the last analytics
     * event was sent.
     */
    private Integer count = null;
    /**
     * True when the last load threw; cleared by a successful load or after the analytics event is
     * sent.
     */
    private Boolean isError = false;

    public static FragmentSearchHistory getInstance() {
        FragmentSearchHistory fr = new FragmentSearchHistory();
        return fr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_search_history, container, false);
        // The root is shown at alpha 0 so the fade to full opacity below starts from fully
        // transparent, over the platform's short animation time.
        rootView.setVisibility(View.GONE);
        rootView.setAlpha(0f);
        rootView.setVisibility(View.VISIBLE);
        long shortAnimationDuration = getResources().getInteger(
                android.R.integer.config_shortAnimTime);
        rootView.animate().alpha(1).setDuration(shortAnimationDuration)
                .setListener(null);

        layoutRecens = rootView.findViewById(R.id.fragment_search_history_layout_recent_searches);
        mEmptyView = rootView.findViewById(R.id.fragment_search_history_empty_view);
        mContentScrollView = rootView.findViewById(R.id.fragment_search_history_scroll_view);

        db = new DBSearches();

        favoriteAnalyticsFacade = KoinJavaComponent.get(FavoriteAnalyticsFacade.class);

        // Shared by every row; the clicked view's tag holds the saved search id string set in
        // loadRecentSearches.
        mSearchListener = v -> {
        String search_id = v.getTag().toString();
        try (Cursor item_searches = db.getRecentSearchById(search_id)) {
            // Defaults stay in place for any column the cursor does not return.
            String category_id = "";
            long id;
            String title = "";
            String region_id = "";
            String complex_id = "";
            String full_complex_id = "";
            String complex_name = "";
            String entered_value = "";
            String quant_name = "";
            String map_quant_name = "";
            int filters_count = 0;
            List<String> childRegionIds = Collections.emptyList();

            if (item_searches.moveToFirst()) {
                String[] colunms = item_searches.getColumnNames();
                int index = 0;

                // Columns are matched by name, so their order in the query does not matter for
                // most fields, and unknown columns are ignored.
                for (int i = 0; i < colunms.length; i++) {
                    index = i;
                    switch (colunms[index]) {
                        case "category_id":
                            category_id = item_searches.getString(index);
                            break;
                        case "region_id":
                            region_id = item_searches.getString(index);
                            break;
                        case "label":
                            title = item_searches.getString(index);
                            break;
                        case "value":
                            entered_value = item_searches.getString(index);
                            break;
                        case "filter_values":
                            quant_name = item_searches.getString(index);
                            break;
                        case "map_values":
                            map_quant_name = item_searches.getString(index);
                            break;
                        case "filters_count":
                            filters_count = item_searches.getInt(index);
                            break;
                        case "complex_id":
                            complex_id = item_searches.getString(index);
                            break;
                        case "child_region_ids":
                            // An empty value falls back to region_id, but only if the region_id
                            // column came earlier in the cursor; otherwise region_id is still ""
                            // at this point.
                            String ids = item_searches.getString(index);
                            if (ids.isEmpty()) {
                                ids = region_id;
                            }
                            childRegionIds = DbUtilsKt.split(ids);
                            break;
                        case "full_complex_id":
                            full_complex_id = item_searches.getString(index);
                            break;
                        case "complex_name":
                            complex_name = item_searches.getString(index);
                            break;
                    }
                }

                // A non-numeric tag throws here, the exception is logged below and no result
                // screen opens.
                id = Long.parseLong(search_id);

                // A NULL complex_id clears both complex fields so the model gets empty strings
                // instead of null.
                if (complex_id == null) {
                    complex_id = "";
                    complex_name = "";
                }

                // Map points drawn for this search are stored separately in preferences under the
                // same numeric id.
                List<PointViewData> pointViews = PreferenceUtils.getRecentDrawingPointsSearch(Long.parseLong(search_id));

                SearchModel searchModel = new SearchModel(category_id, title, region_id, complex_id, full_complex_id,
                        complex_name, entered_value, quant_name, map_quant_name, id, filters_count, NEW_BUILDINGS_NO_CHECKED, childRegionIds);
                addSearchResultFragment(searchModel, pointViews);
            }
        } catch (Exception ex) {
            // Any failure while reading or building the model is only logged; the cursor is still
            // closed by the try-with-resources.
            Logger.e(TAG, ex.getLocalizedMessage(), ex);
        }
    };

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        loadRecentSearches();
    }

    @Override
    public void onShown() {
        loadRecentSearches();
        sendFavoritesViewEvent();
    }

    @Override
    public void onSameTabSelection() {
        // Views are only touched while the fragment is attached.
        if (!isAdded()) {
            return;
        }
        // The first reselection scrolls back to the top; a further reselection at the top asks a
        // parent that implements FavoritesAndSearchListener to switch to the favorites tab.
        if (mContentScrollView.getScrollY() != TOP_POSITION) {
            mContentScrollView.scrollTo(mContentScrollView.getScrollX(), TOP_POSITION);
        } else if (getParentFragment() instanceof FavoritesAndSearchListener) {
            ((FavoritesAndSearchListener) getParentFragment()).changeCurrentTab(FAVORITES_TAB);
        }
    }

    /**
     * Exactly one of the empty view and the scrolling list is visible at a time.
     */
    private void showEmptyView(boolean shouldShowEmptyView) {
        mEmptyView.setVisibility(shouldShowEmptyView ? View.VISIBLE : View.GONE);
        mContentScrollView.setVisibility(shouldShowEmptyView ? View.GONE : View.VISIBLE);
    }

    private void addSearchResultFragment(SearchModel searchValue, List<PointViewData> pointViews) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            SearchResultRouter router = new SearchResultRouter();
            boolean shouldShowOnBoarding = false;
            SearchResultFragment searchResultFragment = router.createFragment(searchValue, pointViews, shouldShowOnBoarding, true);
            // The result is added into the parent's content frame and put on the back stack, so
            // Back removes it and returns to this list; without a parent fragment nothing opens.
            parentFragment.requireFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_favorites_flow_content_frame, searchResultFragment, "search_history_result")
                    .addToBackStack(null)
                    .commit();
        }
    }

    private static final boolean NO_HOT = false;
    private static final boolean NEW_BUILDINGS_NO_CHECKED = false;

    /**
     * Column 0 is read as the search id and column 2 as the label, by position. For example, three
     * rows give three items and count 3; no rows show the empty view with count 0. On an exception
     * count keeps its previous value and isError is set.
     */
    private void loadRecentSearches() {
        try (Cursor cur_recent = db.getRecentSearches()) {
            if (cur_recent.moveToFirst()) {
                int count = 0;
                showEmptyView(false);
                // Old rows are cleared before refilling so repeated resumes do not duplicate
                // entries; when the cursor is empty, old rows stay but their container is hidden.
                layoutRecens.removeAllViews();
                do {
                    // Inflated without a parent, so addView gives the item the container's default
                    // layout params.
                    LinearLayout item = (LinearLayout) inflater.inflate(R.layout.view_search_recent_textview, null);
                    LinearLayout layoutSearch = item.findViewById(R.id.search_layout);
                    TextView widgetTextView = item.findViewById(R.id.widget_textview);
                    LinearLayout searchIcon = item.findViewById(R.id.widget_search_icon);

                    widgetTextView.setText(cur_recent.getString(2));

                    // The icon and the row carry the same id and listener, so tapping either opens
                    // the same search.
                    searchIcon.setTag(cur_recent.getString(0));
                    searchIcon.setOnClickListener(mSearchListener);

                    layoutSearch.setTag(cur_recent.getString(0));
                    layoutSearch.setOnClickListener(mSearchListener);

                    layoutRecens.addView(item);
                    count++;
                } while (cur_recent.moveToNext());
                this.count = count;
            } else {
                showEmptyView(true);
                this.count = 0;
            }
            isError = false;
        } catch (Exception e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
            isError = true;
        }
    }

    private void sendFavoritesViewEvent() {
        // Sends the values from the load that just ran, then resets them so the next event reports
        // a fresh load.
        favoriteAnalyticsFacade.sendFavoritesViewEvent(FavoriteCategory.SEARCH, count, isError);
        isError = false;
        count = null;
    }
}

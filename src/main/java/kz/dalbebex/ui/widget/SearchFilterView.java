/*
 * A search filter panel built on LinearLayout that turns the user's choices into a URL query
 * fragment and into a JSON object of the same choices. After inflation, setSearchViews binds the
 * child controls and click listeners. setCategory then picks which sections and spinner lists are
 * shown. getFilterParams reads those controls through getFilter and getAdditionalFilters, and
 * startAdvancedSearch packs the category and the accumulated JSON into an Intent for the host
 * callback. The region id and name come from Helper at construction, follow region selection, and
 * survive state save and restore. setCategory must run before getFilterParams, because most
 * methods call equals on mCategoryName.
 */
package kz.dalbebex.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import kz.dalbebex.R;
import kz.dalbebex.includes.Helper;
import kz.dalbebex.ui.ActivityAdvancedSearch;
import kz.dalbebex.utils.Loggi;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFilterView extends LinearLayout implements View.OnClickListener {

    /**
     * Log tag that Loggi uses when a JSONException is caught while the filters are built.
     */
    private static final String TAG = SearchFilterView.class.getSimpleName();
    /**
     * Key for the owner-only filter. It is used both as the query field name and as the JSON key
     * in startAdvancedSearch.
     */
    private static final String OWNER_TYPE_NAME = "who";
    /**
     * Value sent for the owner-only key while cbxOwnerOnly is checked. When the box is unchecked
     * the key is left out of the query and removed from the JSON.
     */
    private static final String OWNER_ONLY_VALUE = "1";
    /**
     * Host listener for the region, filter and search buttons. Every use checks for null, so
     * without a callback those clicks do nothing.
     */
    @Nullable
    private SearchFilterCallback mCallback;

    /**
     * The first choice spinner. Its meaning depends on the category: room counts, shop kind,
     * building type, estate type, rent period or take type. Its item positions are sent as values.
     */
    private Spinner searchSpinner1;
    private LinearLayout searchLayout1;
    /**
     * The second spinner, given a room-count list only for rent.flat and rent.house.
     */
    private Spinner searchSpinner2;
    private LinearLayout searchLayout2;
    /**
     * The from and to bounds of section 3. getFromTo reads them for the land or commercial area of
     * the current category.
     */
    private EditText searchEdtFrom;
    private EditText searchEdtTo;
    private LinearLayout searchLayout3;
    private CheckBox cbxOwnerOnly;
    private CheckBox cbxWithPhoto;
    private TextView searchTvTitle1;
    private TextView searchTvTitle2;
    private TextView searchTvTitle3;
    private TextView searchTvUnit;
    /**
     * Shown only for rent.office, rent.premises, rent.building and rent.shop. Position 1 makes the
     * price bounds apply per square metre.
     */
    private Spinner spAmountType;

    private Button btnRegion;
    private EditText edtPriceFrom;
    private EditText edtPriceTo;

    /**
     * Category fields set together by setCategory. mCategoryId and mCategoryLabel only travel in
     * the advanced search Intent, while mCategoryName picks every branch in getFilter,
     * getAdditionalFilters and setCategoryViews.
     */
    private String mCategoryId;
    private String mCategoryName;
    private String mCategoryLabel;


    /**
     * Region id sent as map.geo_id. An empty id or "-1" adds no region filter, and the id must not
     * be null because getAdditionalFilters calls equals on it.
     */
    private String mRegionId;
    private String mRegionName;

    /**
     * Accumulates filter values across calls and is never recreated after the constructor. A key
     * stays in it until a later branch overwrites or removes it.
     */
    private JSONObject mSearchFilterValues;

    /**
     * Constructor for creation from code. It passes null attributes to the two-argument
     * constructor.
     */
    public SearchFilterView(Context context) {
        this(context, null);
    }

    /**
     * Runs before the children are inflated, so the region is only stored here. setSearchViews
     * puts the name on btnRegion once the button exists.
     */
    public SearchFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRegionId = Helper.getSelectedRegionId(context);
        mRegionName = Helper.getSelectedRegionName(context);
        mSearchFilterValues = new JSONObject();
    }

    /**
     * Child views can only be found after inflation finishes, so all binding and listener setup
     * happens here rather than in the constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setSearchViews();
    }

    /**
     * Saves only the region pair on top of the superclass state. The spinner and edit field
     * contents are left to their own saved state.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SearchFilterState state = new SearchFilterState(superState);
        state.mRegionId = this.mRegionId;
        state.mRegionName = this.mRegionName;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State from another source is passed to the superclass unchanged and leaves the region
        // fields as they are.
        if (!(state instanceof SearchFilterState)) {
            super.onRestoreInstanceState(state);
        } else {
            SearchFilterState filterState = (SearchFilterState) state;
            super.onRestoreInstanceState(filterState.getSuperState());
            this.mRegionId = filterState.mRegionId;
            this.mRegionName = filterState.mRegionName;
            // Relies on btnRegion having been bound by setSearchViews, which runs in
            // onFinishInflate.
            btnRegion.setText(mRegionName);
        }
    }

    /**
     * Routes the three buttons this view listens to. The search button builds the Intent here,
     * while the region and filter buttons only notify the callback. Any other view id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                startAdvancedSearch();
                break;
            case R.id.btn_region:
                if (mCallback != null) {
                    mCallback.onChooseRegion();
                }
                break;
            case R.id.btn_filter:
                if (mCallback != null) {
                    mCallback.onFilter();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passing null detaches the host, after which button clicks have no effect.
     */
    public void setCallback(@Nullable SearchFilterCallback callback) {
        mCallback = callback;
    }

    /**
     * The first parent id becomes the stored parent region, and an empty list stores "". For
     * example, parentIds ["5", "12"], id "40" and name "X" pass "5", "40" and "X" to Helper. The
     * button shows "X" and map.geo_id becomes 40.
     */
    public void onRegionSelected(@NonNull List<String> parentIds, String id, String name) {
        String selectedRegion = "";
        if (!parentIds.isEmpty()) {
            selectedRegion = parentIds.get(0);
        }
        Helper.setSelectedRegion(getContext(), selectedRegion, id, name);
        btnRegion.setText(name);
        this.mRegionId = id;
        this.mRegionName = name;
    }

    /**
     * Re-reads the region from Helper rather than taking arguments. It touches btnRegion, so it is
     * marked for the UI thread.
     */
    @UiThread
    public void onRegionUpdated() {
        this.mRegionId = Helper.getSelectedRegionId(getContext());
        this.mRegionName = Helper.getSelectedRegionName(getContext());
        this.btnRegion.setText(mRegionName);
    }

    /**
     * categoryName must not be null, since every category branch calls equals on it. The views are
     * configured right away, so the spinners get their lists before getFilter reads their
     * positions.
     */
    public void setCategory(String categoryId, @NonNull String categoryName, String categoryLabel) {
        this.mCategoryId = categoryId;
        this.mCategoryName = categoryName;
        this.mCategoryLabel = categoryLabel;
        setCategoryViews();
    }

    /**
     * Every field is looked up in the inflated layout, so the layout must contain all of these
     * ids.
     */
    private void setSearchViews() {
        searchLayout1 = (LinearLayout) findViewById(R.id.search_section_1);
        searchLayout2 = (LinearLayout) findViewById(R.id.search_section_2);
        searchLayout3 = (LinearLayout) findViewById(R.id.search_section_3);
        searchTvTitle1 = (TextView) findViewById(R.id.search_title_1);
        searchTvTitle2 = (TextView) findViewById(R.id.search_title_2);
        searchTvTitle3 = (TextView) findViewById(R.id.search_title_3);
        searchSpinner1 = (Spinner) findViewById(R.id.search_spinner_1);
        searchSpinner2 = (Spinner) findViewById(R.id.search_spinner_2);
        searchEdtFrom = (EditText) findViewById(R.id.search_edt_from);
        searchEdtTo = (EditText) findViewById(R.id.search_edt_to);
        searchTvUnit = (TextView) findViewById(R.id.search_text_unit);
        spAmountType = (Spinner) findViewById(R.id.spinner_amount_type);
        btnRegion = (Button) findViewById(R.id.btn_region);
        edtPriceFrom = (EditText) findViewById(R.id.edittext_price_from);
        edtPriceTo = (EditText) findViewById(R.id.edittext_price_to);
        cbxWithPhoto = (CheckBox) findViewById(R.id.cbx_with_photo);
        cbxOwnerOnly = (CheckBox) findViewById(R.id.cbx_owner_only);

        Button btnFilter = (Button) findViewById(R.id.btn_filter);
        Button btnSearch = (Button) findViewById(R.id.btn_search);

        // Each price field gets its own watcher instance rather than sharing one.
        PriceTextWatcher priceFromTextWatcher = new PriceTextWatcher();
        edtPriceFrom.addTextChangedListener(priceFromTextWatcher);

        PriceTextWatcher priceToTextWatcher = new PriceTextWatcher();
        edtPriceTo.addTextChangedListener(priceToTextWatcher);

        btnFilter.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnRegion.setOnClickListener(this);
        // Shows the region name loaded in the constructor, now that the button exists.
        btnRegion.setText(mRegionName);
    }

    /**
     * The category part comes first and the price, photo, owner and region part is appended to it.
     * If getFilter throws, the assignment never happens and "" is returned. As a side effect this
     * also refreshes the category keys in mSearchFilterValues.
     */
    @NonNull
    public String getFilterParams() {
        String filters= "";
        try {
            filters = getFilter();
            filters += getAdditionalFilters();
        } catch (JSONException e) {
            Loggi.e(TAG, e.getLocalizedMessage(), e);
        }

        return filters;
    }

    /**
     * One branch per category name. A spinner position becomes query parameters plus mirrored JSON
     * keys. Position 0 means any value and adds no parameter. An unknown category returns "" and
     * leaves the JSON untouched.
     */
    private String getFilter() throws JSONException {
        String filters = "";
        int pos;
        // Flat room list: odd positions are one exact count and even positions are a two-count
        // range. Position 3 sends live.rooms=2, position 4 sends from=2 and to=3, and position 9
        // sends only from=5. Exact counts still store equal from and to keys in the JSON.
        if (mCategoryName.equals("sell.flat")) {
            switch (pos = searchSpinner1.getSelectedItemPosition()) {
                case 0:
                    // Removing both keys keeps an earlier room choice from reaching the advanced
                    // search JSON once "any" is picked again.
                    mSearchFilterValues.remove("live.rooms[from]");
                    mSearchFilterValues.remove("live.rooms[to]");
                    break;
                case 1:
                    filters = filters + "&query[data][live.rooms]=1";
                    mSearchFilterValues.put("live.rooms[from]", "1");
                    mSearchFilterValues.put("live.rooms[to]", "1");
                    break;
                case 2:
                    filters = filters + "&query[data][live.rooms][from]=1";
                    filters = filters + "&query[data][live.rooms][to]=2";
                    mSearchFilterValues.put("live.rooms[from]", "1");
                    mSearchFilterValues.put("live.rooms[to]", "2");
                    break;
                case 3:
                    filters = filters + "&query[data][live.rooms]=2";
                    mSearchFilterValues.put("live.rooms[from]", "2");
                    mSearchFilterValues.put("live.rooms[to]", "2");
                    break;
                case 4:
                    filters = filters + "&query[data][live.rooms][from]=2";
                    filters = filters + "&query[data][live.rooms][to]=3";
                    mSearchFilterValues.put("live.rooms[from]", "2");
                    mSearchFilterValues.put("live.rooms[to]", "3");
                    break;
                case 5:
                    filters = filters + "&query[data][live.rooms]=3";
                    mSearchFilterValues.put("live.rooms[from]", "3");
                    mSearchFilterValues.put("live.rooms[to]", "3");
                    break;
                case 6:
                    filters = filters + "&query[data][live.rooms][from]=3";
                    filters = filters + "&query[data][live.rooms][to]=4";
                    mSearchFilterValues.put("live.rooms[from]", "3");
                    mSearchFilterValues.put("live.rooms[to]", "4");
                    break;
                case 7:
                    filters = filters + "&query[data][live.rooms]=4";
                    mSearchFilterValues.put("live.rooms[from]", "4");
                    mSearchFilterValues.put("live.rooms[to]", "4");
                    break;
                case 8:
                    filters = filters + "&query[data][live.rooms][from]=4";
                    filters = filters + "&query[data][live.rooms][to]=5";
                    mSearchFilterValues.put("live.rooms[from]", "4");
                    mSearchFilterValues.put("live.rooms[to]", "5");
                    break;
                case 9:
                    filters = filters + "&query[data][live.rooms][from]=5";
                    mSearchFilterValues.put("live.rooms[from]", "5");
                    // The top choice has no upper bound, so a to key left by an earlier choice is
                    // removed.
                    mSearchFilterValues.remove("live.rooms[to]");
                    break;
                default:
                    break;
            }
        } else if (mCategoryName.equals("sell.house")) {
            switch (pos = searchSpinner1.getSelectedItemPosition()) {
                case 0:
                    mSearchFilterValues.remove("live.rooms[from]");
                    mSearchFilterValues.remove("live.rooms[to]");
                    break;
                case 1:
                    filters = filters + "&query[data][live.rooms][from]=1";
                    filters = filters + "&query[data][live.rooms][to]=3";
                    mSearchFilterValues.put("live.rooms[from]", "1");
                    mSearchFilterValues.put("live.rooms[to]", "3");
                    break;
                case 2:
                    filters = filters + "&query[data][live.rooms][from]=4";
                    filters = filters + "&query[data][live.rooms][to]=5";
                    mSearchFilterValues.put("live.rooms[from]", "4");
                    mSearchFilterValues.put("live.rooms[to]", "5");
                    break;
                case 3:
                    filters = filters + "&query[data][live.rooms][from]=5";
                    filters = filters + "&query[data][live.rooms][to]=6";
                    mSearchFilterValues.put("live.rooms[from]", "5");
                    mSearchFilterValues.put("live.rooms[to]", "6");
                    break;
                case 4:
                    filters = filters + "&query[data][live.rooms][from]=6";
                    filters = filters + "&query[data][live.rooms][to]=7";
                    mSearchFilterValues.put("live.rooms[from]", "6");
                    mSearchFilterValues.put("live.rooms[to]", "7");
                    break;
                case 5:
                    filters = filters + "&query[data][live.rooms][from]=7";
                    filters = filters + "&query[data][live.rooms][to]=9";
                    mSearchFilterValues.put("live.rooms[from]", "7");
                    mSearchFilterValues.put("live.rooms[to]", "9");
                    break;
                case 6:
                    filters = filters + "&query[data][live.rooms][from]=10";
                    mSearchFilterValues.put("live.rooms[from]", "10");
                    mSearchFilterValues.remove("live.rooms[to]");
                    break;
                default:
                    break;
            }
        } else if (mCategoryName.equals("sell.dacha") || mCategoryName.equals("sell.land")) {
            // Assigns rather than appends, because filters is still empty here. getFromTo adds
            // land.square bounds only for non-empty fields.
            filters = getFromTo("land.square", mSearchFilterValues);
        } else if (mCategoryName.equals("sell.office") || mCategoryName.equals("sell.premises")
                || mCategoryName.equals("sell.building")) {
            filters = getFromTo("com.square", mSearchFilterValues);
        } else if (mCategoryName.equals("sell.shop")) {
            // The spinner position itself is the kind value, so position 2 sends shop.kind=2. The
            // JSON stores it as an int, while the room keys are stored as strings.
            if ((pos = searchSpinner1.getSelectedItemPosition()) != 0) {
                filters = filters + "&query[data][shop.kind]=" + pos;
                mSearchFilterValues.put("shop.kind", pos);
            }
            // Shop searches add the commercial area bounds after the kind.
            filters = filters + getFromTo("com.square", mSearchFilterValues);
        } else if (mCategoryName.equals("sell.industrial")) {
            if ((pos = searchSpinner1.getSelectedItemPosition()) != 0) {
                filters = filters + "&query[data][indust.building_type]=" + pos;
                mSearchFilterValues.put("indust.building_type", pos);
            }
        } else if (mCategoryName.equals("sell.estate")) {
            if ((pos = searchSpinner1.getSelectedItemPosition()) != 0) {
                filters = filters + "&query[data][estate.type]=" + pos;
                mSearchFilterValues.put("estate.type", pos);
            }
        } else if (mCategoryName.equals("rent.flat")) {
            if ((pos = searchSpinner1.getSelectedItemPosition()) != 0) {
                filters = filters + "&query[data][rent.period]=" + pos;
                mSearchFilterValues.put("rent.period", pos);
            }
            switch (pos = searchSpinner2.getSelectedItemPosition()) {
                case 0:
                    mSearchFilterValues.remove("live.rooms[from]");
                    mSearchFilterValues.remove("live.rooms[to]");
                    break;
                case 1:
                    filters = filters + "&query[data][live.rooms]=1";
                    mSearchFilterValues.put("live.rooms[from]", "1");
                    mSearchFilterValues.put("live.rooms[to]", "1");
                    break;
                case 2:
                    filters = filters + "&query[data][live.rooms][from]=1";
                    filters = filters + "&query[data][live.rooms][to]=2";
                    mSearchFilterValues.put("live.rooms[from]", "1");
                    mSearchFilterValues.put("live.rooms[to]", "2");
                    break;
                case 3:
                    filters = filters + "&query[data][live.rooms]=2";
                    mSearchFilterValues.put("live.rooms[from]", "2");
                    mSearchFilterValues.put("live.rooms[to]", "2");
                    break;
                case 4:
                    filters = filters + "&query[data][live.rooms][from]=2";
                    filters = filters + "&query[data][live.rooms][to]=3";
                    mSearchFilterValues.put("live.rooms[from]", "2");
                    mSearchFilterValues.put("live.rooms[to]", "3");
                    break;
                case 5:
                    filters = filters + "&query[data][live.rooms]=3";
                    mSearchFilterValues.put("live.rooms[from]", "3");
                    mSearchFilterValues.put("live.rooms[to]", "3");
                    break;
                case 6:
                    filters = filters + "&query[data][live.rooms][from]=3";
                    filters = filters + "&query[data][live.rooms][to]=4";
                    mSearchFilterValues.put("live.rooms[from]", "3");
                    mSearchFilterValues.put("live.rooms[to]", "4");
                    break;
                case 7:
                    filters = filters + "&query[data][live.rooms]=4";
                    mSearchFilterValues.put("live.rooms[from]", "4");
                    mSearchFilterValues.put("live.rooms[to]", "4");
                    break;
                case 8:
                    filters = filters + "&query[data][live.rooms][from]=4";
                    filters = filters + "&query[data][live.rooms][to]=5";
                    mSearchFilterValues.put("live.rooms[from]", "4");
                    mSearchFilterValues.put("live.rooms[to]", "5");
                    break;
                case 9:
                    filters = filters + "&query[data][live.rooms][from]=5";
                    mSearchFilterValues.put("live.rooms[from]", "5");
                    mSearchFilterValues.remove("live.rooms[to]");
                    break;
                default:
                    break;
            }
        } else if (mCategoryName.equals("rent.house")) {
            if ((pos = searchSpinner1.getSelectedItemPosition())!= 0) {
                filters = filters + "&query[data][rent.period]=" + pos;
                mSearchFilterValues.put("rent.period", pos);
            }
            switch (pos = searchSpinner2.getSelectedItemPosition()) {
                case 0:
                    mSearchFilterValues.remove("live.rooms[from]");
                    mSearchFilterValues.remove("live.rooms[to]");
                    break;
                case 1:
                    filters = filters + "&query[data][live.rooms][from]=1";
                    filters = filters + "&query[data][live.rooms][to]=3";
                    mSearchFilterValues.put("live.rooms[from]", "1");
                    mSearchFilterValues.put("live.rooms[to]", "3");
                    break;
                case 2:
                    filters = filters + "&query[data][live.rooms][from]=4";
                    filters = filters + "&query[data][live.rooms][to]=5";
                    mSearchFilterValues.put("live.rooms[from]", "4");
                    mSearchFilterValues.put("live.rooms[to]", "5");
                    break;
                case 3:
                    filters = filters + "&query[data][live.rooms][from]=5";
                    filters = filters + "&query[data][live.rooms][to]=6";
                    mSearchFilterValues.put("live.rooms[from]", "5");
                    mSearchFilterValues.put("live.rooms[to]", "6");
                    break;
                case 4:
                    filters = filters + "&query[data][live.rooms][from]=6";
                    filters = filters + "&query[data][live.rooms][to]=7";
                    mSearchFilterValues.put("live.rooms[from]", "6");
                    mSearchFilterValues.put("live.rooms[to]", "7");
                    break;
                case 5:
                    filters = filters + "&query[data][live.rooms][from]=7";
                    filters = filters + "&query[data][live.rooms][to]=9";
                    mSearchFilterValues.put("live.rooms[from]", "7");
                    mSearchFilterValues.put("live.rooms[to]", "9");
                    break;
                case 6:
                    filters = filters + "&query[data][live.rooms][from]=10";
                    mSearchFilterValues.put("live.rooms[from]", "10");
                    mSearchFilterValues.remove("live.rooms[to]");
                    break;
                default:
                    break;
            }
        } else if (mCategoryName.equals("rent.dacha")) {
            if ((pos = searchSpinner1.getSelectedItemPosition())!= 0) {
                filters = filters + "&query[data][rent.period]=" + pos;
                mSearchFilterValues.put("rent.period", pos);
            }
            filters = filters + getFromTo("land.square", mSearchFilterValues);
        } else if (mCategoryName.equals("rent.office") || mCategoryName.equals("rent.premises")
                || mCategoryName.equals("rent.building")) {
            // Commercial rent uses only the area bounds here. getAdditionalFilters may rewrite the
            // price for these categories.
            filters = getFromTo("com.square", mSearchFilterValues);
        } else if (mCategoryName.equals("rent.shop")) {
            if ((pos = searchSpinner1.getSelectedItemPosition()) != 0) {
                filters = filters + "&query[data][shop.kind]=" + pos;
                mSearchFilterValues.put("shop.kind", pos);
            }
            filters = filters + getFromTo("com.square", mSearchFilterValues);
        } else if (mCategoryName.equals("rent.industrial")) {
            if ((pos = searchSpinner1.getSelectedItemPosition())!= 0) {
                filters = filters + "&query[data][indust.building_type]=" + pos;
                mSearchFilterValues.put("indust.building_type", pos);
            }
        } else if (mCategoryName.equals("rent.estate")) {
            if ((pos = searchSpinner1.getSelectedItemPosition())!= 0) {
                filters = filters + "&query[data][estate.type]=" + pos;
                mSearchFilterValues.put("estate.type", pos);
            }
        } else if (mCategoryName.equals("rent.take")) {
            if ((pos = searchSpinner1.getSelectedItemPosition())!= 0) {
                filters = filters + "&query[data][rent.take_type]=" + pos;
                mSearchFilterValues.put("rent.take_type", pos);
            }
        } else {
            // Categories without their own controls add no category parameters.
            filters = "";
        }
        return filters;
    }

    /**
     * Does not call getFilter, so the category keys in the JSON are whatever the latest
     * getFilterParams call left there. The Intent is not started here: it goes to the callback,
     * and nothing happens without one.
     */
    private void startAdvancedSearch() {
        final Intent intent = new Intent(getContext(), ActivityAdvancedSearch.class);
        intent.putExtra("category_id", mCategoryId);
        intent.putExtra("category_name", mCategoryName);
        intent.putExtra("category_label", mCategoryLabel);
        try {
            // Prices are trimmed and stripped of spaces, so " 1 500 000 " becomes "1500000". An
            // empty field is stored as "" instead of being removed.
            String priceFrom = edtPriceFrom.getText().toString().trim().replace(" ", "");
            String priceTo = edtPriceTo.getText().toString().trim().replace(" ", "");
            mSearchFilterValues.put("_price.srch[to]", priceTo);
            mSearchFilterValues.put("_price.srch[from]", priceFrom);
            mSearchFilterValues.put("_sys.hasphoto", cbxWithPhoto.isChecked());
            mSearchFilterValues.put("region_id", mRegionId);
            // Stores the button's current text as the region name, which onRegionSelected and
            // onRegionUpdated keep in step with mRegionName.
            mSearchFilterValues.put("region_name", btnRegion.getText());
            if (cbxOwnerOnly.isChecked()) {
                mSearchFilterValues.put(OWNER_TYPE_NAME, OWNER_ONLY_VALUE);
            } else {
                mSearchFilterValues.remove(OWNER_TYPE_NAME);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON travels as its string form. The receiver has to parse it back.
        intent.putExtra("search_filter_values", mSearchFilterValues.toString());
        if (mCallback != null) {
            mCallback.onAdvancedSearch(intent);
        }
    }

    /**
     * Spaces are removed but the text is not trimmed, unlike startAdvancedSearch. For example,
     * from "100 000" with to empty gives "&query[system_data][price-2][from]=100000".
     */
    private String getAdditionalFilters() {
        String filters = "";
        String mPriceFrom = edtPriceFrom.getText().toString().replace(" ", "");
        String mPriceTo = edtPriceTo.getText().toString().replace(" ", "");
        boolean withPhoto = cbxWithPhoto.isChecked();
        boolean ownerOnly = cbxOwnerOnly.isChecked();

        if (withPhoto) {
            filters += "&query[data][_sys.hasphoto]=1";
        }
        if (ownerOnly) {
            filters += "&query[data][" + OWNER_TYPE_NAME + "]=" + OWNER_ONLY_VALUE;
        }

        if (!"".equals(mPriceTo)) {
            // The upper bound is appended before the lower one. The %d slot is always filled with
            // 2, giving the field name price-2.
            filters += String.format("&query[system_data][price-%d][to]=%s", 2, mPriceTo);
        }
        if (!"".equals(mPriceFrom)) {
            filters += String.format("&query[system_data][price-%d][from]=%s", 2, mPriceFrom);
        }

        // For rented commercial property the price may be per square metre
        if (!"".equals(mPriceTo) || !"".equals(mPriceFrom)) {
            // Only these four rent categories show spAmountType in setCategoryViews, so only they
            // read its position. Example: rent.shop, to "500" and position 1 gives
            // "&query[data][_price.m2_srch][to]=500".
            if (mCategoryName.equals("rent.office") || mCategoryName.equals("rent.premises")
                    || mCategoryName.equals("rent.building") || mCategoryName.equals("rent.shop")) {
                if (spAmountType.getSelectedItemPosition() == 1) {
                    // Swaps the "[system_data][price-2]" name built above for the per-square-metre
                    // data field, so every other parameter in the string is left as it was.
                    filters = filters.replace("[system_data][price-2]", "[data][_price.m2_srch]");
                }
            }
        }

        // The region goes last. "" and "-1" both mean no region filter.
        if (!mRegionId.equals("") && !"-1".equals(mRegionId)) {
            filters += "&query[data][map.geo_id]=" + mRegionId;
        }

        return filters;
    }

    /**
     * Only makes sections visible and fills titles, units and spinner lists. The sections shown
     * for a category match the controls getFilter reads for it, so the two chains must be changed
     * together.
     */
    private void setCategoryViews() {
        if (mCategoryName.equals("sell.flat")) {
            searchLayout1.setVisibility(VISIBLE);
            searchTvTitle1.setText("я хочу квартиру");
            // The position mapping in getFilter's sell.flat branch depends on the order of the
            // rooms_flat array.
            searchSpinner1.setAdapter(getSpinnerAdapter(R.array.rooms_flat));
        } else if (mCategoryName.equals("sell.house")) {
            searchLayout1.setVisibility(VISIBLE);
            searchTvTitle1.setText("я хочу дом");
            searchSpinner1.setAdapter(getSpinnerAdapter(R.array.rooms_house));
        } else if (mCategoryName.equals("sell.dacha")) {
            searchLayout3.setVisibility(VISIBLE);
            searchTvTitle3.setText("я хочу дачу с участком");
            searchTvUnit.setText("соток");
        } else if (mCategoryName.equals("sell.land")) {
            searchLayout3.setVisibility(VISIBLE);
            searchTvTitle3.setText("я хочу участок");
            searchTvUnit.setText("соток");
        } else if (mCategoryName.equals("sell.office")) {
            searchLayout3.setVisibility(VISIBLE);
            searchTvTitle3.setText("я хочу офис");
            // Html.fromHtml renders the unit as square metres with a small superscript 2.
            searchTvUnit.setText(Html.fromHtml("м<sup><small>2</small></sup>"));
        } else if (mCategoryName.equals("sell.premises")) {
            searchLayout3.setVisibility(VISIBLE);
            searchTvTitle3.setText("я хочу помещение");
            searchTvUnit.setText(Html.fromHtml("м<sup><small>2</small></sup>"));
        } else if (mCategoryName.equals("sell.building")) {
            searchLayout3.setVisibility(VISIBLE);
            searchTvTitle3.setText("я хочу здание");
            searchTvUnit.setText(Html.fromHtml("м<sup><small>2</small></sup>"));
        } else if (mCategoryName.equals("sell.shop")) {
            searchLayout1.setVisibility(VISIBLE);
            searchTvTitle1.setText("я хочу");
            searchSpinner1.setAdapter(getSpinnerAdapter(R.array.object_shop));

            searchLayout3.setVisibility(VISIBLE);
            searchTvTitle3.setText("с площадью");
            searchTvUnit.setText(Html.fromHtml("м<sup><small>2</small></sup>"));
        } else if (mCategoryName.equals("sell.industrial")) {
            searchLayout1.setVisibility(VISIBLE);
            searchTvTitle1.setText("я хочу");
            searchSpinner1.setAdapter(getSpinnerAdapter(R.array.object_industrial));
        } else if (mCategoryName.equals("sell.estate")) {
            searchLayout1.setVisibility(VISIBLE);
            searchTvTitle1.setText("я хочу недв. в сфере");
            searchSpinner1.setAdapter(getSpinnerAdapter(R.array.object_estate));
        } else if (mCategoryName.equals("rent.flat")) {
            searchLayout1.setVisibility(VISIBLE);
            searchTvTitle1.setText("я хочу");
            searchSpinner1.setAdapter(getSpinnerAdapter(R.array.rent_period));

            searchLayout2.setVisibility(VISIBLE);
            searchTvTitle2.setText("квартиру");
            // rent.flat reads rooms from spinner 2, because spinner 1 holds the rent period here.
            searchSpinner2.setAdapter(getSpinnerAdapter(R.array.rooms_flat));
        } else if (mCategoryName.equals("rent.house")) {
            searchLayout1.setVisibility(VISIBLE);
            searchTvTitle1.setText("я хочу");
            searchSpinner1.setAdapter(getSpinnerAdapter(R.array.rent_period));

            searchLayout2.setVisibility(VISIBLE);
            searchTvTitle2.setText("дом");
            searchSpinner2.setAdapter(getSpinnerAdapter(R.array.rooms_house));
        } else if (mCategoryName.equals("rent.dacha")) {
            searchLayout1.setVisibility(VISIBLE);
            searchTvTitle1.setText("я хочу дачу");
            searchSpinner1.setAdapter(getSpinnerAdapter(R.array.rent_period));

            searchLayout3.setVisibility(VISIBLE);
            searchTvTitle3.setText("с участком");
            searchTvUnit.setText(Html.fromHtml("соток"));
        } else if (mCategoryName.equals("rent.office")) {
            searchLayout3.setVisibility(VISIBLE);
            searchTvTitle3.setText("я хочу офис");
            searchTvUnit.setText(Html.fromHtml("м<sup><small>2</small></sup>"));
            // The amount type spinner is shown only for the rent commercial categories that
            // getAdditionalFilters checks.
            spAmountType.setVisibility(View.VISIBLE);
        } else if (mCategoryName.equals("rent.premises")) {
            searchLayout3.setVisibility(VISIBLE);
            searchTvTitle3.setText("я хочу помещение");
            searchTvUnit.setText(Html.fromHtml("м<sup><small>2</small></sup>"));
            spAmountType.setVisibility(View.VISIBLE);
        } else if (mCategoryName.equals("rent.building")) {
            searchLayout3.setVisibility(VISIBLE);
            searchTvTitle3.setText("я хочу здание");
            searchTvUnit.setText(Html.fromHtml("м<sup><small>2</small></sup>"));
            spAmountType.setVisibility(View.VISIBLE);
        } else if (mCategoryName.equals("rent.shop")) {
            searchLayout1.setVisibility(VISIBLE);
            searchTvTitle1.setText("я хочу");
            searchSpinner1.setAdapter(getSpinnerAdapter(R.array.object_shop));

            searchLayout3.setVisibility(VISIBLE);
            searchTvTitle3.setText("с площадью");
            searchTvUnit.setText(Html.fromHtml("м<sup><small>2</small></sup>"));
            spAmountType.setVisibility(View.VISIBLE);
        } else if (mCategoryName.equals("rent.industrial")) {
            searchLayout1.setVisibility(VISIBLE);
            searchTvTitle1.setText("я хочу");
            searchSpinner1.setAdapter(getSpinnerAdapter(R.array.object_industrial));
        } else if (mCategoryName.equals("rent.estate")) {
            searchLayout1.setVisibility(VISIBLE);
            searchTvTitle1.setText("я хочу");
            searchSpinner1.setAdapter(getSpinnerAdapter(R.array.object_estate));
        } else if (mCategoryName.equals("rent.take")) {
            searchLayout1.setVisibility(VISIBLE);
            searchTvTitle1.setText("сниму в аренду");
            // Spinner positions in this list become the rent.take_type value directly.
            searchSpinner1.setAdapter(getSpinnerAdapter(R.array.take_rent));
        }
    }

    /**
     * Builds a dropdown adapter from a string array resource. getFilter sends the selected index,
     * not the text, so the array order is part of the query format.
     */
    private ArrayAdapter<String> getSpinnerAdapter(int res) {
        return new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(res));
    }

    /**
     * Reads the trimmed bounds and skips any that are empty. Each non-empty bound goes into both
     * the query and the JSON under name[from] or name[to]. Example: name "land.square", from "6"
     * and to "" gives "&query[data][land.square][from]=6" and stores land.square[from] = "6".
     */
    private String getFromTo(String name, JSONObject searchFilterValues) {
        String filters = "";
        if (!searchEdtFrom.getText().toString().trim().equals("")) {
            filters = filters + "&query[data][" + name + "][from]=" +
                    searchEdtFrom.getText().toString().trim();
            try {
                // A put with a string value is not expected to throw here, but the caught error is
                // logged so the query part is still returned.
                searchFilterValues.put(name + "[from]", searchEdtFrom.getText().toString().trim());
            } catch (JSONException e) {
                Loggi.e(TAG, e.getLocalizedMessage(), e);
            }
        }
        if (!searchEdtTo.getText().toString().trim().equals("")) {
            filters = filters + "&query[data][" + name + "][to]=" +
                    searchEdtTo.getText().toString().trim();
            try {
                searchFilterValues.put(name + "[to]", searchEdtTo.getText().toString().trim());
            } catch (JSONException e) {
                Loggi.e(TAG, e.getLocalizedMessage(), e);
            }
        }
        return filters;
    }

    /**
     * Saved-state holder carrying the region pair next to the superclass state.
     */
    private static class SearchFilterState extends BaseSavedState {
        private String mRegionId;
        private String mRegionName;

        SearchFilterState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the strings in the same order writeToParcel writes them. Reordering either side
         * would swap id and name.
         */
        private SearchFilterState(Parcel in) {
            super(in);
            mRegionId = in.readString();
            mRegionName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The superclass state is written first, matching the super(in) read in the parcel
            // constructor.
            super.writeToParcel(out, flags);
            out.writeString(mRegionId);
            out.writeString(mRegionName);
        }

        /**
         * Parcelable requires this static CREATOR to rebuild the state from a parcel.
         */
        public static final Parcelable.Creator<SearchFilterState> CREATOR = new Parcelable.Creator<SearchFilterState>() {
            @Override
            public SearchFilterState createFromParcel(Parcel in) {
                return new SearchFilterState(in);
            }

            @Override
            public SearchFilterState[] newArray(int size) {
                return new SearchFilterState[size];
            }
        };
    }

    /**
     * Implemented by the host. onAdvancedSearch receives the Intent built in startAdvancedSearch
     * with the category and JSON extras already set.
     */
    public interface SearchFilterCallback {
        void onChooseRegion();
        void onFilter();
        void onAdvancedSearch(@NonNull Intent intent);
    }

    /**
     * Takes a filter string like the one getFilterParams returns.
     */
    public interface SearchUpdateCallback {
        void onSearchFilterUpdate(@NonNull String filterParams);
    }
}

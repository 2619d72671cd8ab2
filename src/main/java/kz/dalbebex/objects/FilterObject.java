/*
 * Wraps one search-filter definition from server JSON. The constructor picks a ControlType from
 * the html type and the field name and reads the option keys and labels. renderViews builds the
 * matching Android widget and restores a saved value from the JSON map passed in. The getters then
 * read the live widget state back: getQuery as URL query fragments, getValueToSave as key/value
 * pairs in the same format renderViews restores, and getFilterNames as a readable summary. Widget
 * fields are set only in renderViews, so the read methods and wipe expect it to have run first.
 * Widget changes are reported through FilterValueChangedListener, and the new-buildings checkbox
 * also sends an analytics event.
 */
package kz.dalbebex.objects;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

import kz.albevo.analytics.core.AnalyticsFacade;
import kz.albevo.analytics.core.domain.model.EventParameter;
import kz.albevo.fetcher.Fetcher;
import kz.albevo.sdk.util.Logger;
import kz.albevo.sdk.util.Utils;
import kz.dalbebex.R;
import kz.dalbebex.search.presentation.FilterValueChangedListener;
import kz.dalbebex.search.presentation.OnKeyboardShownListener;
import kz.dalbebex.search.presentation.widget.FilterRoomsView;
import kz.dalbebex.search.presentation.widget.FilterSelectItem;
import kz.dalbebex.search.presentation.widget.FilterSelectView;
import kz.dalbebex.search.presentation.widget.FilterSelectViewData;
import kz.dalbebex.ui.bottomsheet.multiselect.MultiSelectItem;
import kz.dalbebex.ui.widget.DecimalSpacesTextWatcher;
import kz.dalbebex.ui.widget.FilterEditTextOnTouchListener;
import kz.dalbebex.ui.widget.FilterValueTextWatcher;
import kz.dalbebex.ui.widget.forms.MultiSelectorView;
import kz.dalbebex.ui.widget.forms.MultiSelectorViewData;
import kz.dalbebex.ui.widget.forms.TabItemViewData;
import kz.dalbebex.ui.widget.forms.TabView;
import kz.dalbebex.ui.widget.forms.TabViewData;
import kz.dalbebex.utils.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own checkbox listener so that the CHECKBOX widget can be detached and reattached by
 * passing this, which is how restore and wipe keep new-buildings clicks out of analytics.
 */
public class FilterObject implements CompoundButton.OnCheckedChangeListener {

	private final String TAG = Logger.makeLogTag("FilterObject");

	/**
	 * Chosen once in the constructor. Each constant selects one branch in renderViews, getValue,
	 * getQuery, getValueToSave, wipe and getFilterNames.
	 */
	public enum ControlType {

		SELECT,
		TEXT,
		CHECKBOX,
		GEO,
		GEO_COMPLEX,
		HAS_CHANGE,
		MULTISELECT,
		TAB
	}

	private AnalyticsFacade mAnalyticsFacade;
	private Fetcher mFetcher;

	/**
	 * Set only for GEO_COMPLEX. wipe shows the arrow and hides the clear button to return the row
	 * to its empty look.
	 */
	ImageView complexClearButton;
	ImageView complexArrowView;

	/**
	 * Snapshot of getValue taken in renderViews before any saved value is applied, so it holds the
	 * widget's initial state rather than the restored one.
	 */
	String defaultValue;

	Context context;
	LayoutInflater inflater;

	/**
	 * Raw definition read by parseString and parseBoolean. Only the constructor uses it.
	 */
	JSONObject object;

	String           name;
	String           label;
	String           formLabel;
	/**
	 * Previously saved filter state keyed by name, or by name plus [from] and [to] for ranges;
	 * renderViews reads it to prefill widgets.
	 */
	JSONObject       searchFilterValues;
	boolean          required;
	boolean          isModerated;
	/**
	 * Parallel to valuesKeys: index i pairs the capitalized label with the key sent in queries.
	 * Both are filled only for select-like html types.
	 */
	String[]         valueNames;
	String[]         valuesKeys;
	TextView         widgetComplexValue;
	CheckBox         widgetCheckbox;
	TextView         widgetGeoValue;
	EditText         widgetEditTextFrom;
	EditText         widgetEditTextTo;
	FilterSelectView selectView;

	FilterRoomsView  roomsView;
	MultiSelectorView multiSelectView;

	TabView labeledTabView;

	/**
	 * Holds the views built by renderViews, grouped by ControlType, so that wipe can reset them.
	 * releaseAllViews empties it and sets it to null.
	 */
	WeakHashMap<ControlType, List<View>> mViewsMap;

	/**
	 * Stays null when the html type matches none of the constructor's branches.
	 */
	public ControlType controlType;

	/**
	 * Only the plain from/to range layout reads this, to pick the keyboard type.
	 */
	int inputType = 0;//0-text, 1-integer/phone, 2-float

	private FilterValueChangedListener mFilterValueChangedListener;
	private OnKeyboardShownListener mOnKeyboardShownListener;

	public static final String CURRENCY_KEY = "price.currency";

	public static final String WHO_KEY = "who";
	public static final String FROM_DALBEBEX_AGENT = "_sys.fromAgent";
	public static final String INTEGER_TRUE_VALUE = "1";
	public static final String ID_CATEGORY_RENT_FLAT_MONTHLY = "2";
	private static final String MAP_COMPLEX_KEY = "map.complex";
	private static final String LIVE_ROOMS_KEY = "live.rooms";
	private static final String LAND_EARMARKED_KEY = "land.earmarked";
	private static final int FIRST_TAB_INDEX = 0;
	private static final String QUERY_DATA_FMT = "&query[data][%s]";
	/**
	 * Compared with formLabel in renderViews. When they match, the checkbox title shows a string
	 * resource instead of the server label.
	 */
	private static final String FROM_OWNER_LABEL = "\u041e\u0442 \u0445\u043e\u0437\u044f\u0435\u0432";
	private static final String KEY_RENT_PERIOD = "rent.period";
	private static final String ALL_REGION_ID = "0";
	private static final String TEXT_KEY = "text";

	public static final String NEW_BUILDINGS_NAME = "novostroiki";
	public static final String NEW_BUILDINGS_CHECKED = "1";
	public static final String NEW_BUILDINGS_UNCHECKED = "0";
	private static final String ON_NEW_BUILDINGS_KEY = "on_new_buildings";

	/**
	 * Throws JSONException when searchFilterValue is not valid JSON, when html or its type is
	 * missing, or when a required array (validators for plain text, values for select-like types)
	 * is absent.
	 */
	public FilterObject(LayoutInflater inflater, Context context, JSONObject jsonObject,
						String searchFilterValue, final AnalyticsFacade analyticsFacade, Fetcher fetcher,
						FilterValueChangedListener filterValueChangedListener,
						OnKeyboardShownListener onKeyboardShownListener) throws JSONException {

		this.context = context;
		this.inflater = inflater;
		this.object = jsonObject;

		// These optional fields fall back to empty or false, so a missing label does not abort
		// construction.
		name = parseString("name");
		label = parseString("label");
		formLabel = parseString("formLabel");
		required = parseBoolean("required");
		isModerated = parseBoolean("is_moderated");
		mFilterValueChangedListener = filterValueChangedListener;
		mOnKeyboardShownListener = onKeyboardShownListener;

		this.searchFilterValues = new JSONObject(searchFilterValue);

		mViewsMap = new WeakHashMap<>();

		// The type checks run in order: a text field named has_change is classed as TEXT, because
		// the text branch is tested first.
		String type = jsonObject.getJSONObject("html").getString("type");

		if (type.equals("text")) {
			if (name.equals("map.geo_id")) {
				controlType = ControlType.GEO;
			} else if (name.equals("house.complex_name")) {
				controlType = ControlType.GEO_COMPLEX;
			} else {
				controlType = ControlType.TEXT;
				// The last matching validator wins: ["Integer", "Float"] gives inputType 2, and no
				// match leaves 0.
				JSONArray validator = jsonObject.getJSONArray("validators");
				for (int i = 0; i < validator.length(); i++) {
					if (validator.get(i).equals("Integer"))
						inputType = 1;
					else if (validator.get(i).equals("Float"))
						inputType = 2;
				}
			}
		} else if ("has_change".equals(name)) {
			controlType = ControlType.HAS_CHANGE;
		} else if (type.equals("enum") || type.equals("checkboxgroup") || type.equals("multiSelect")
				   || type.equals("selectToggle")) {
			boolean isMultiSelect = type.equals("multiSelect");
			boolean isSelectToggle = type.equals("selectToggle");
			if (isMultiSelect) {
				controlType = ControlType.MULTISELECT;
			} else if (isSelectToggle) {
				controlType = ControlType.TAB;
			} else {
				controlType = ControlType.SELECT;
			}
			// Each entry must have string value and key fields, otherwise getString throws out of
			// the constructor. For example, an entry {key "3", value "three"} stores valueNames[i]
			// = capitalized "three" and valuesKeys[i] = "3".
			JSONArray values = jsonObject.getJSONObject("html").getJSONArray("values");
			int length = values.length();
			valueNames = new String[length];
			valuesKeys = new String[length];
			for (int i = 0; i < length; i++) {
				JSONObject object = values.getJSONObject(i);
				valueNames[i] = Util.capitalize(object.getString("value"));
				valuesKeys[i] = object.getString("key");
			}
		} else if (type.equals("checkbox")) {
			controlType = ControlType.CHECKBOX;
		}

		mAnalyticsFacade = analyticsFacade;
		mFetcher = fetcher;
	}

	/**
	 * Builds the widget for controlType, registers it in mViewsMap and returns it. id becomes the
	 * Android view id (the to field of a range gets id + 100), and idCategory only decides whether
	 * the rent-period select is hidden. Returns null for an unhandled type.
	 */
	public ViewGroup renderViews(int id, String idCategory) {
		View view;
		switch (controlType) {
			case SELECT:
				view = selectView = new FilterSelectView(context);

				List<FilterSelectItem> items = new ArrayList<>(valueNames.length);
				for (int i = 0; i < valueNames.length; i++) {
					items.add(new FilterSelectItem(valuesKeys[i], valueNames[i]));
				}

				FilterSelectViewData data = new FilterSelectViewData(formLabel, items);

				selectView.setData(data, mFilterValueChangedListener);

				// Captured after setData but before the saved selection, so it reflects the
				// unselected view.
				defaultValue = getValue();

				// isNull is true both for a missing key and for a JSON null, so either leaves the
				// select at its default.
				if (!searchFilterValues.isNull(name)) {
					try {
						selectView.setSelectedItemId(searchFilterValues.getString(name));
					} catch (JSONException e) {
						Logger.e(TAG, "Error parsing " + name + e.getMessage());
					}
				}

				addView(controlType, view);

				// For category "2" the rent.period select is still built and registered, only
				// hidden, so it keeps taking part in getValue and getQuery.
				if (Objects.equals(idCategory, ID_CATEGORY_RENT_FLAT_MONTHLY) && Objects.equals(name, KEY_RENT_PERIOD)) {
					view.setVisibility(View.GONE);
				}

				break;
			case TEXT:
				// live.rooms is declared as text but shown as room buttons. This branch returns
				// early because roomsView is not a ViewGroup cast of view.
				if (name.equals(LIVE_ROOMS_KEY)) {
					roomsView = new FilterRoomsView(this.context);
					roomsView.setHeader(formLabel);
					roomsView.setClickListener(mFilterValueChangedListener);

					initRoomsSelection();

					addView(controlType, roomsView);
					return roomsView;

				} else if (name.equals(TEXT_KEY) || name.equals(LAND_EARMARKED_KEY)) {
					// Single-field layout for the free-text and land.earmarked filters. Both read
					// and write just widgetEditTextFrom.
					view = (LinearLayout) inflater.inflate(R.layout.widget_edittext_search, null);
					TextView textView = view.findViewById(R.id.section_header);
					widgetEditTextFrom = view.findViewById(R.id.widget_edit_text);
					widgetEditTextFrom.addTextChangedListener(new FilterValueTextWatcher(mFilterValueChangedListener));
					widgetEditTextFrom.setOnTouchListener(new FilterEditTextOnTouchListener(mOnKeyboardShownListener));
					widgetEditTextFrom.setId(id);
					// The tag marks the free-text field, and wipe uses it to clear only that
					// EditText and skip the layout walk.
					if (name.equals(TEXT_KEY)) {
						widgetEditTextFrom.setTag(TEXT_KEY);
					}
					textView.setText(formLabel);

					defaultValue = getValue();

					if (!searchFilterValues.isNull(name)) {
						try {
							widgetEditTextFrom.setText(searchFilterValues.getString(name));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					addView(controlType, view);
				} else {
					// Every other text field is a from/to range stored under name[from] and
					// name[to].
					view = (LinearLayout) inflater.inflate(R.layout.widget_edittext_double, null);
					TextView textView = view.findViewById(R.id.section_header);
					widgetEditTextFrom = view.findViewById(R.id.widget_edittext_from);
					widgetEditTextTo = view.findViewById(R.id.widget_edittext_to);
					widgetEditTextFrom.addTextChangedListener(new FilterValueTextWatcher(mFilterValueChangedListener));
					widgetEditTextFrom.setOnTouchListener(new FilterEditTextOnTouchListener(mOnKeyboardShownListener));
					widgetEditTextTo.addTextChangedListener(new FilterValueTextWatcher(mFilterValueChangedListener));
					widgetEditTextTo.setOnTouchListener(new FilterEditTextOnTouchListener(mOnKeyboardShownListener));
					widgetEditTextFrom.setId(id);
					widgetEditTextTo.setId(id + 100);

					textView.setText(formLabel);
					// Renames the filter before the saved values are read, so the [from]/[to]
					// lookups, queries, saved keys and getName all use _price.srch from here on.
					// The decimal watchers insert spaces that getQuery strips again.
					if (name.equals("price")) {
						name = "_price.srch";
						widgetEditTextFrom.addTextChangedListener(new DecimalSpacesTextWatcher());
						widgetEditTextTo.addTextChangedListener(new DecimalSpacesTextWatcher());
					}

					defaultValue = getValue();

					// For example, saved {"area[from]": "50"} fills only the from field and leaves
					// to empty.
					if (!searchFilterValues.isNull(name + "[from]")) {
						try {
							widgetEditTextFrom.setText(searchFilterValues.getString(name + "[from]"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					if (!searchFilterValues.isNull(name + "[to]")) {
						try {
							widgetEditTextTo.setText(searchFilterValues.getString(name + "[to]"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Integer validators get the phone keypad; Float gets a numeric keypad that
					// allows a decimal point; inputType 0 keeps the layout's own input type.
					if (inputType == 1) {
						widgetEditTextFrom.setInputType(EditorInfo.TYPE_CLASS_PHONE);
						widgetEditTextTo.setInputType(EditorInfo.TYPE_CLASS_PHONE);
					} else if (inputType == 2) {
						widgetEditTextFrom.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
						widgetEditTextTo.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
					}

					addView(controlType, view);
				}
				break;
			case GEO:
				// No value is restored here. getValue reads widgetGeoValue's tag, which stays null
				// (read as "") until it is set.
				view = (LinearLayout) inflater.inflate(R.layout.widget_button_geo, null);
				TextView textView = view.findViewById(R.id.widget_button_geo_label);
				textView.setText(formLabel);

				widgetGeoValue = view.findViewById(R.id.widget_button_geo_value);

				addView(controlType, view);
				break;
			case GEO_COMPLEX:
				view = (LinearLayout) inflater.inflate(R.layout.widget_button_geo_complex, null);

				TextView geoComplexText = view.findViewById(R.id.widget_button_geo_complex_label);
				geoComplexText.setText(formLabel);

				widgetComplexValue = view.findViewById(R.id.widget_button_geo_complex_value);

				complexClearButton = view.findViewById(R.id.widget_button_geo_complex_clear_button);
				complexArrowView = view.findViewById(R.id.widget_button_geo_complex_arrow_view);

				addView(controlType, view);
				break;
			case MULTISELECT:
				configureMultiSelectView();
				view = multiSelectView;
				addView(controlType, view);
				break;
			case TAB:
				configureLabeledTabView();
				view = labeledTabView;
				addView(controlType, view);
				break;
			case CHECKBOX:
				// The whole row toggles the checkbox, so taps outside the box also fire
				// onCheckedChanged.
				view = (RelativeLayout) inflater.inflate(R.layout.filter_widget_checkbox, null);
				view.setId(id);
				widgetCheckbox = view.findViewById(R.id.widget_checkbox);
				view.setOnClickListener((view1) -> {
					widgetCheckbox.setChecked(!widgetCheckbox.isChecked());
				});
				widgetCheckbox.setOnCheckedChangeListener(this);

				final TextView titleView = view.findViewById(R.id.widget_switch_parameter_name);

				if (formLabel.equals(FROM_OWNER_LABEL)) {
					titleView.setText(widgetCheckbox.getContext().getString(R.string.view_search_filter_from_owners));
				} else {
					titleView.setText(formLabel);
				}

				// Only the filter named _sys.fromAgent shows the extra label view.
				if (isFromDalbebexAgent()) {
					final TextView labelView = view.findViewById(R.id.widget_switch_new_label);
					labelView.setVisibility(View.VISIBLE);
				}

				defaultValue = getValue();

				if (!searchFilterValues.isNull(name)) {
					try {
						String value = searchFilterValues.getString(name);
						// Both "true" (any case) and "1" count as checked. Any other saved string
						// unchecks the box.
						boolean isChecked = "true".equalsIgnoreCase(value) || "1".equals(value);
						// For new buildings the listener is detached so that restoring state sends
						// no analytics event. onFilterValueChanged is called directly instead, so
						// the change is still reported.
						if (isNewBuilding()) {
							widgetCheckbox.setOnCheckedChangeListener(null);
							widgetCheckbox.setChecked(isChecked);
							mFilterValueChangedListener.onFilterValueChanged();
							widgetCheckbox.setOnCheckedChangeListener(this);

						} else {
							widgetCheckbox.setChecked(isChecked);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				addView(controlType, view);
				break;
			case HAS_CHANGE:
				// Uses the same layout as CHECKBOX, but with its own anonymous listener that only
				// reports changes and never sends analytics.
				view = (RelativeLayout) inflater.inflate(R.layout.filter_widget_checkbox, null);
				widgetCheckbox = view.findViewById(R.id.widget_checkbox);
				widgetCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						mFilterValueChangedListener.onFilterValueChanged();
					}
				});

				Context context = widgetCheckbox.getContext();

				final TextView title = view.findViewById(R.id.widget_switch_parameter_name);
				title.setText(context.getString(R.string.exchange_allowed_title));

				widgetCheckbox.setId(id);

				defaultValue = getValue();

				if (!searchFilterValues.isNull(name)) {
					try {
						String value = searchFilterValues.getString(name);
						boolean isChecked = "true".equalsIgnoreCase(value) || "1".equals(value);
						widgetCheckbox.setChecked(isChecked);
					} catch (JSONException e) {
						Logger.w(TAG, "Error parsing " + name + e.getMessage());
					}
				}

				// Registers the CheckBox itself rather than the layout, which is why wipe can cast
				// the HAS_CHANGE entry straight to CheckBox.
				addView(controlType, widgetCheckbox);
				break;
			default:
				return null;
		}

		return (ViewGroup) view;
	}

	/**
	 * Every checked-state change reports a filter change. Only the new-buildings checkbox also
	 * sends the analytics event, with "1" or "0".
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		mFilterValueChangedListener.onFilterValueChanged();

		if (!isNewBuilding()) {
			return;
		}

		sendNewBuildingsEvent(isChecked);
	}

	/**
	 * Appends to the existing list for that type or starts a mutable one. Arrays.asList alone
	 * would be fixed-size and could not take a later add.
	 */
	private void addView(ControlType controlType, View view) {
		if (mViewsMap.containsKey(controlType)) {
			mViewsMap.get(controlType).add(view);
		} else {
			mViewsMap.put(controlType, new ArrayList<>(Arrays.asList(view)));
		}
	}

	/**
	 * Resets each registered view to its empty state. The switch uses this object's controlType
	 * rather than the map key. Android fires a checked-change listener only when the state
	 * actually changes, so clearing an unchecked box reports nothing.
	 */
	public void wipe() {
		for (Map.Entry<ControlType, List<View>> entry : mViewsMap.entrySet()) {
			for (View view : entry.getValue()) {
				switch (controlType) {
					case TEXT:
						// The free-text field is cleared and the loop moves on without walking the
						// layout; land.earmarked has no tag and falls through to the walk.
						if (widgetEditTextFrom != null && widgetEditTextFrom.getTag() != null && widgetEditTextFrom.getTag().equals(TEXT_KEY)) {
							widgetEditTextFrom.setText(null);
							continue;
						}
						if (roomsView != null) {
							roomsView.clearSelectedRooms();
						}
						// Clears values by walking two levels of the inflated layout: each direct
						// LinearLayout child is scanned for Spinners, which go back to position 0,
						// and EditTexts, which lose focus and are emptied.
						ViewGroup layout = (ViewGroup) view;
						for (int i = 0; i < layout.getChildCount(); i++) {
							if (layout.getChildAt(i) instanceof LinearLayout) {
								ViewGroup linearLayout = (ViewGroup) layout.getChildAt(i);
								for (int j = 0; j < linearLayout.getChildCount(); j++) {
									View viewChild = linearLayout.getChildAt(j);
									if (viewChild instanceof Spinner) {
										((Spinner) viewChild).setSelection(0);
									} else if (viewChild instanceof EditText) {
										viewChild.clearFocus();
										((EditText) viewChild).setText(null);
									}
								}
							}
						}
						break;

					case CHECKBOX:
						// Mirrors the restore path: the listener is detached so that clearing new
						// buildings sends no analytics event and no change callback.
						if (isNewBuilding()) {
							widgetCheckbox.setOnCheckedChangeListener(null);
							widgetCheckbox.setChecked(false);
							widgetCheckbox.setOnCheckedChangeListener(this);

						} else {
							widgetCheckbox.setChecked(false);
						}
						break;
					case HAS_CHANGE:
						((CheckBox) view).setChecked(false);
						break;
					case GEO:
						widgetGeoValue.setTag(ALL_REGION_ID);//default for whole Kz
						widgetGeoValue.setText(context.getString(R.string.all_regions));
						break;
					case SELECT:
						((FilterSelectView) view).clearSelectedItems();
						break;
					case MULTISELECT:
						((MultiSelectorView) view).clearSelectedItems();
						break;
					case TAB:
						((TabView) view).setDefaultTabSelected();
						break;
					// An empty tag makes getValue return "", so getQuery then emits nothing for
					// the complex.
					case GEO_COMPLEX:
						widgetComplexValue.setTag("");
						widgetComplexValue.setText("");
						complexArrowView.setVisibility(View.VISIBLE);
						complexClearButton.setVisibility(View.GONE);
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * After this the map is null, so the object is not meant for further wipe calls.
	 */
	public void releaseAllViews() {
		mViewsMap.clear();
		mViewsMap = null;
	}

	/**
	 * Clears the room buttons, then replays the saved ", "-joined tags as button clicks. For
	 * example, "1, 3" clicks "1" then "3". defaultValue is taken after the clear but before the
	 * replay.
	 */
	private void initRoomsSelection() {
		if (roomsView == null) {
			return;
		}

		roomsView.clearSelectedRooms();

		defaultValue = getValue();

		if (!searchFilterValues.isNull(LIVE_ROOMS_KEY)) {
			try {
				String rooms = searchFilterValues.getString(LIVE_ROOMS_KEY);
				String[] buttonTags = rooms.split(", ");
				for (String tag : buttonTags) {
					roomsView.onButtonClicked(tag);
				}
			} catch (JSONException e) {
				Logger.e(TAG, "Error parsing " + name + e.getMessage());
			}
		}
	}

	/**
	 * Returns "" when getValue is empty. Otherwise it returns one or more fragments, each starting
	 * with &, ready to append to a search URL. Most types end at the shared key=value format, for
	 * example &query[data][x]=2, or =1 for a checked box.
	 */
	public String getQuery() {
		String key = String.format(QUERY_DATA_FMT, name);
		String value = getValue();
		if (Utils.isEmpty(value)) return "";
		switch (controlType) {
			case TEXT:
				// Free text goes out as a top-level URL-encoded text parameter instead of under
				// query[data].
				if (name.equals(TEXT_KEY)) {
					String text = widgetEditTextFrom.getText().toString().trim();
					if (!Utils.isEmpty(text)) {
						return "&text=" + Uri.encode(text);
					} else {
						return "";
					}
				} else if (LAND_EARMARKED_KEY.equals(name)) {
					String text = widgetEditTextFrom.getText().toString().trim();
					if (!Utils.isEmpty(text)) {
						return "&" + LAND_EARMARKED_KEY + "=" + Uri.encode(text);
					} else {
						return "";
					}
				} else if (name.equals(LIVE_ROOMS_KEY)) {
					String result = "";
					// Each room tag becomes one [or] entry. With "1" and "5" selected, the list
					// grows to 31 tags ("6" to "34" are appended), giving
					// &query[data][live.rooms][or][0]=1 up to [or][30]=34.
					List<String> selectedButtonTags = roomsView.getSelectedButtonTags();
					putAllRoomsIfFivePlusRoomIsSelected(selectedButtonTags);
					for (int i = 0; i < selectedButtonTags.size(); i++) {
						result += key + "[or][" + i + "]=" + selectedButtonTags.get(i);
					}
					return result;
				} else {
					// Spaces are removed so that price text shown as "1 000 000" is sent as
					// 1000000. With from "50" and to "100" the result is
					// &query[data][x][from]=50&query[data][x][to]=100.
					String result = "";
					String fromText = widgetEditTextFrom.getText().toString().replaceAll(" ", "");
					if (!Utils.isEmpty(fromText)) {
						result += key + "[from]=" + fromText;
					}
					String toText = widgetEditTextTo.getText().toString().replaceAll(" ", "");
					if (!Utils.isEmpty(toText)) {
						result += key + "[to]=" + toText;
					}
					return result;
				}

			// The complex value is sent under map.complex, not under this filter's own name.
			case GEO_COMPLEX:
				key = String.format(QUERY_DATA_FMT, MAP_COMPLEX_KEY);
				break;
			// Indexed entries, for example selections a and b give
			// &query[data][x][0]=a&query[data][x][1]=b.
			case MULTISELECT:
				String result = "";
				List<String> selectedValues = multiSelectView.getSelectedValueIds();
				for (int i = 0; i < selectedValues.size(); i++) {
					result += key + "[" + i + "]=" + selectedValues.get(i);
				}
				return result;

			default:
				break;
		}
		return String.format("%s=%s", key, value);
	}

	/**
	 * Returns the current widget value as a string, or "" when nothing is set. CHECKBOX,
	 * HAS_CHANGE, GEO, GEO_COMPLEX and the text variants read their widgets without a null check.
	 */
	public String getValue() {
		switch (controlType) {
			case SELECT:
				if (selectView == null) return "";
				return selectView.getSelectedItemId();
			case TEXT:
				if (name.equals(LAND_EARMARKED_KEY)) {

					String text = widgetEditTextFrom.getText().toString().trim();
					if (!Utils.isEmpty(text)) {
						return text;
					} else {
						return "";
					}
				} else if (name.equals(TEXT_KEY)) {

					String text = widgetEditTextFrom.getText().toString().trim();
					if (!Utils.isEmpty(text)) {
						return text;
					} else {
						return "";
					}
				} else if (name.equals(LIVE_ROOMS_KEY)) {
					// Returns the list's toString form, for example "[1, 3]", or "[]" when empty,
					// which is not an empty string.
					return roomsView.getSelectedButtonTags().toString();
				} else {
					// Joins the trimmed ends with a comma: "50,100" for both, "50" or "100" for
					// one, and "" for neither.
					String result = "";
					String fromText = widgetEditTextFrom.getText().toString().trim();
					if (!Utils.isEmpty(fromText)) {
						result += fromText;
					}
					String toText = widgetEditTextTo.getText().toString().trim();
					if (!Utils.isEmpty(toText)) {
						if (!Utils.isEmpty(result)) result += ",";
						result += toText;
					}
					return result;
				}
			case GEO:
				// The query value lives in the tag, so the displayed text can differ from what is
				// sent.
				String tag = (String) widgetGeoValue.getTag();
				if (tag == null) return "";
				return tag;
			case GEO_COMPLEX:
				tag = (String) widgetComplexValue.getTag();
				if (tag == null) return "";
				return tag;
			case MULTISELECT:
				if (multiSelectView == null) return "";
				if (multiSelectView.getSelectedValueIds().isEmpty()) return "";
				return multiSelectView.getSelectedValueIds().toString();
			case TAB:
				if (labeledTabView == null) return "";
				return labeledTabView.getValue().toString();
			case CHECKBOX:
			case HAS_CHANGE:
				// Checked maps to "1" and unchecked to "", so getQuery omits an unchecked filter
				// entirely.
				if (widgetCheckbox.isChecked()) {
					return INTEGER_TRUE_VALUE;
				} else {
					return "";
				}
			default:
				return "";
		}
	}

	/**
	 * Returns a flat array of alternating key and value for storing this filter, or null when
	 * there is nothing to store. The keys and formats match what renderViews reads back from
	 * searchFilterValues.
	 */
	public String[] getValueToSave() {
		switch (controlType) {
			case TEXT:
				if (name.equals(LIVE_ROOMS_KEY)) {
					if (roomsView == null) return null;
					List<String> buttonTags = roomsView.getSelectedButtonTags();
					if (buttonTags.isEmpty()) return null;

					// The expansion is saved too, so selecting "5" stores "5, 6, ..., 34", and
					// restoring it clicks each of those tags.
					putAllRoomsIfFivePlusRoomIsSelected(buttonTags);

					String addedButtonTags = String.join(", ", buttonTags);

					return new String[]{
							name,
							addedButtonTags
					};
				}

				String fromText = widgetEditTextFrom.getText().toString();

				// Free-text and land.earmarked values are saved untrimmed, and only when the field
				// is non-empty.
				if (name.equals(TEXT_KEY) || name.equals(LAND_EARMARKED_KEY)) {

					if (!fromText.equals("")) {
						return new String[]{
								name,
								fromText
						};
					} else return null;
				} else {
					// Always four entries, with a [from] and a [to] pair even when the fields are
					// empty. Only the to value has its spaces removed.
					return new String[]{
							name + "[from]",
							fromText,
							name + "[to]",
							widgetEditTextTo.getText().toString().replaceAll(" ", "")
					};
				}
			case SELECT:
				if (selectView == null) return null;
				String selectedItemId = selectView.getSelectedItemId();
				if (selectedItemId.isEmpty()) return null;
				return new String[]{
						name,
						selectedItemId
				};

			case MULTISELECT:
				if (multiSelectView == null) return null;

				if (multiSelectView.getSelectedValueIds().toString().isEmpty())
					return null;

				return new String[]{
						name,
						String.join(", ", multiSelectView.getSelectedValueIds())
				};
			case TAB:
				if (labeledTabView == null) return null;
				String tabValue = labeledTabView.getValue().toString();
				if (tabValue.isEmpty()) return null;
				return new String[]{
						name,
						tabValue
				};

			case CHECKBOX:
			case HAS_CHANGE:
				if (widgetCheckbox.isChecked()) {
					return new String[]{
							name,
							INTEGER_TRUE_VALUE
					};
				} else {
					return null;
				}
			default:
				return null;
		}
	}

	/**
	 * Builds a "label: values" summary for SELECT, MULTISELECT and the room and range text
	 * filters. Free text, land.earmarked and every other type give "". A range reads like "Area:
	 * 50-100".
	 */
	public String getFilterNames() {

		switch (controlType) {
			case SELECT:
				if (selectView == null) return "";
				String selectedItemName = selectView.getSelectedItemName();
				if (selectedItemName.isEmpty()) return "";
				return formLabel + ": " + selectedItemName;
			case MULTISELECT:
				if (multiSelectView == null) return "";

				List<String> selectedValueNameList = multiSelectView.getSelectedValueNames();
				if (selectedValueNameList.isEmpty()) return "";

				String selectedValueNames = String.join(", ", selectedValueNameList);

				return formLabel + ": " + selectedValueNames;
			case TEXT:
				if (name.equals(TEXT_KEY) || name.equals(LAND_EARMARKED_KEY)) {
					return "";
				} else if (name.equals(LIVE_ROOMS_KEY)) {
					if (roomsView == null)
						return "";

					List<String> selectedButtonNames = roomsView.getSelectedButtonNames();
					if (selectedButtonNames.isEmpty())
						return "";

					String roomsString = String.join(", ", selectedButtonNames);

					return formLabel + ": " + roomsString;
				} else {
					String result = "";
					String fromText = widgetEditTextFrom.getText().toString().trim();
					if (!fromText.equals("")) {
						result += formLabel + ": " + fromText;
					}
					String toText = widgetEditTextTo.getText().toString().trim();
					if (!toText.equals("")) {
						result += "-" + toText;
					}
					return result;
				}
			default:
				return "";
		}
	}

	/**
	 * Any failure, including a missing key, is logged and turned into "", so the constructor's
	 * name and label fields are never null.
	 */
	private String parseString(String key) {
		try {
			return object.getString(key);
		} catch (Exception e) {
			Logger.e("FilterObject generator", e.toString());
			return "";
		}
	}

	/**
	 * Missing or non-boolean values become false, so required and is_moderated default to off.
	 */
	private boolean parseBoolean(String key) {
		try {
			return object.getBoolean(key);
		} catch (Exception e) {
			Logger.e("FilterObject generator", e.toString());
			return false;
		}
	}

	public String getName() {
		return name;
	}

	/**
	 * Null until renderViews runs for this filter.
	 */
	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Sends search_filter_new_buildings_click with on_new_buildings set to "1" when checked, "0"
	 * otherwise.
	 */
	private void sendNewBuildingsEvent(boolean isChecked) {
		EventParameter parameter = new EventParameter(ON_NEW_BUILDINGS_KEY, isChecked ? NEW_BUILDINGS_CHECKED : NEW_BUILDINGS_UNCHECKED);
		mAnalyticsFacade.sendEvent("search_filter_new_buildings_click", parameter);
	}

	private boolean isNewBuilding() {
		return name.equals(NEW_BUILDINGS_NAME);
	}
	private boolean isFromDalbebexAgent() {
		return name.equals(FROM_DALBEBEX_AGENT);
	}

	/**
	 * Treats "5" as five-or-more: when it is present, appends "6" to "34" (29 tags) to the given
	 * list. Tags are added even if the list already has them.
	 */
	private void putAllRoomsIfFivePlusRoomIsSelected(List<String> selectedRoomNumbers) {
		if (selectedRoomNumbers.contains("5")) {
			for (int i = 6; i < 35; i++) {
				selectedRoomNumbers.add(String.valueOf(i));
			}
		}
	}

	/**
	 * Builds the multi-select from valueNames and valuesKeys with nothing selected, then applies
	 * the saved selection.
	 */
	private void configureMultiSelectView() {
		multiSelectView = new MultiSelectorView(context);
		multiSelectView.setData(getMultiSelectViewData());
		multiSelectView.setFilterValueChangedListener(mFilterValueChangedListener);

		initMultiSelectItemsSelection();
	}

	/**
	 * Uses 16x padding on the left, right and bottom and none on top. A tab switch only reports a
	 * filter change.
	 */
	private void configureLabeledTabView() {
		labeledTabView = new TabView(context);
		labeledTabView.setPadding((int) context.getResources().getDimension(R.dimen.padding_16x), 0,
				(int) context.getResources().getDimension(R.dimen.padding_16x),
				(int) context.getResources().getDimension(R.dimen.padding_16x));
		labeledTabView.setData(getTabViewData());
		labeledTabView.setTabChangeListener(() -> mFilterValueChangedListener.onFilterValueChanged());

		initLabeledTabSelection();
	}

	/**
	 * Every item starts unselected, so initMultiSelectItemsSelection decides the initial state.
	 */
	private MultiSelectorViewData getMultiSelectViewData() {
		return new MultiSelectorViewData(name, formLabel, null,
				getMultiSelectViewItems(), false, null, true,
				null, null);
	}

	private List<MultiSelectItem> getMultiSelectViewItems() {
		List<MultiSelectItem> items = new ArrayList<>(valueNames.length);
		for (int i = 0; i < valueNames.length; i++) {
			items.add(new MultiSelectItem(valuesKeys[i], valueNames[i], null, false));
		}
		return items;
	}

	private TabViewData getTabViewData() {
		return new TabViewData(name, formLabel, getTabViewItems());
	}

	/**
	 * Marks only the first option as selected, so a tab view always opens on index 0 until a saved
	 * value overrides it.
	 */
	private List<TabItemViewData> getTabViewItems() {
		List<TabItemViewData> items = new ArrayList<>(valueNames.length);
		for (int i = 0; i < valueNames.length; i++) {
			boolean isSelected = i == FIRST_TAB_INDEX;
			items.add(new TabItemViewData(valuesKeys[i], valueNames[i], isSelected));
		}
		return items;
	}

	/**
	 * Saved multi-select values are split on ", ", the separator getValueToSave joins with. The
	 * HashSet drops duplicates and order.
	 */
	private void initMultiSelectItemsSelection() {
		defaultValue = getValue();

		if (!searchFilterValues.isNull(name)) {
			try {
				String commaSeparatedValues = searchFilterValues.getString(name);
				String[] values = commaSeparatedValues.split(", ");
				Set<String> value = new HashSet<>(Arrays.asList(values));
				multiSelectView.setValue(value);
			} catch (JSONException e) {
				Logger.e(TAG, "Error parsing " + name + e.getMessage());
			}
		}
	}

	/**
	 * defaultValue is read after setData, so it reflects the first tab marked selected, before the
	 * saved value is applied.
	 */
	private void initLabeledTabSelection() {
		defaultValue = getValue();

		if (!searchFilterValues.isNull(name)) {
			try {
				labeledTabView.setValue(searchFilterValues.getString(name));
			} catch (JSONException e) {
				Logger.e(TAG, "Error parsing " + name + e.getMessage());
			}
		}
	}
}

/*
 * Builds the main page of the new-advert form as a scrolling list of widgets generated from a JSON
 * string whose "parameters" array describes the fields. newInstance stores that string, onCreate
 * restores it after recreation, and onCreateView makes one widget per parameter through
 * createWidget. createWidget chooses a price widget, a change-type widget or a generic
 * WidgetObject, and drops hidden names. Generic widgets report select taps through
 * OnSelectClicked, which opens a multi-choice dialog that writes the choice back to the widget.
 * validate() and getValues() walk the created widgets in order; getValues() sets
 * ActivityNewAdv.isModerated when a moderated field's value differs from its stored data.
 */
package kz.dalbebex.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kz.dalbebex.R;
import kz.dalbebex.ui.ActivityNewAdv;
import kz.dalbebex.ui.widget.post.ChangeTypeWidget;
import kz.dalbebex.ui.widget.post.PriceWidget;
import kz.dalbebex.ui.widget.post.WidgetObject;
import kz.dalbebex.utils.Loggi;
import kz.dalbebex.utils.NonFocusingScrollView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FragmentNewAdvPageMain extends BaseDalbebexFragment implements WidgetObject.OnWidgetClickListener {
    private static final String NAME = "name";
    private static final String PRICE_FIELD = "price";
    private static final String PRICE_CURRENCY = "price.currency";
    private static final String KEY_PARAMS = "key_params";

    private static final String KEY_SCROLL_X = "key_scroll_x";
    private static final String KEY_SCROLL_Y = "key_scroll_y";

    /**
     * Parameter names that never become widgets here; phone, email, has_comment and who are among
     * the fields the contacts page sends.
     */
    private static final HashSet<String> sNotForDisplay = new HashSet<String>() {
        {
            add("who");
            add("map.geo_id");
            add("house.complex_name");
            add("map.street");
            add("map.house_num");
            add("map.corner_street");
            add("map.lon");
            add("map.lat");
            add("map.name");
            add("map.type");
            add("map.zoom");
            add("who.sub");
            add("phone");
            add("email");
            add("has_comment");
            add("wh");
        }
    };

    /**
     * JSON text with a "parameters" array; saved under KEY_PARAMS so the widgets can be rebuilt
     * after recreation.
     */
    private String mParams;
    private Context mContext;
    /**
     * Holds only widgets with a non-null rendered view; validate(), getValues() and
     * onSaveInstanceState see only these.
     */
    private ArrayList<WidgetObject> widgetsList = new ArrayList<WidgetObject>();
    private NonFocusingScrollView scrollView;


    public FragmentNewAdvPageMain() {
    }

    public static FragmentNewAdvPageMain newInstance(String parameters) {
        FragmentNewAdvPageMain fragment = new FragmentNewAdvPageMain();
        fragment.mParams = parameters;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mParams = savedInstanceState.getString(KEY_PARAMS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        scrollView = new NonFocusingScrollView(mContext);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(linearLayout);

        // Clearing the list keeps widgets from piling up when the view is recreated on the same
        // fragment instance.
        linearLayout.removeAllViews();
        widgetsList.clear();
        try {
            final JSONObject jsonData = new JSONObject(mParams);
            final JSONArray params = jsonData.getJSONArray("parameters");
            for (int i = 0, len = params.length(); i < len; i++) {
                WidgetObject widget;
                // The parameter's index becomes the widget id.
                widget = createWidget(i, params.getJSONObject(i));
                if (widget != null) {
                    if (widget.renderView() != null) {
                        linearLayout.addView(widget.renderView());
                        widgetsList.add(widget);

                        // Restore widget values if available
                        if (savedInstanceState != null
                                && savedInstanceState.containsKey(String.valueOf(i))) {
                            widget.setValue(savedInstanceState.getBooleanArray(String.valueOf(i)));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error ends the loop; widgets built before it stay on screen.
            Loggi.e("parseData", "r: " + e.toString(), e);
        }

        // Restore scroll position
        if (savedInstanceState != null) {
            final int x = savedInstanceState.getInt(KEY_SCROLL_X);
            final int y = savedInstanceState.getInt(KEY_SCROLL_Y);
            // Posting defers the scroll until after the rebuilt children are laid out, so the
            // saved offsets can be reached.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(x, y);
                }
            });
        }

        return scrollView;
    }

    public boolean validate() {
        boolean valid = true;
        // Every widget is validated, without stopping at the first failure, so each invalid field
        // can show its own error.
        for (WidgetObject aWidgetsList : widgetsList) {
            if (!aWidgetsList.validate()) {
                valid = false;
            }
        }
        if (!valid)
            Toast.makeText(getActivity(), "Вы не заполнили обязательные поля или ввели их в неверном формате", Toast.LENGTH_SHORT).show();
        return valid;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save scroll position
        outState.putInt(KEY_SCROLL_X, scrollView.getScrollX());
        outState.putInt(KEY_SCROLL_Y, scrollView.getScrollY());

        outState.putString(KEY_PARAMS, mParams);
        widgetsList.size();
        for (WidgetObject widget : widgetsList) {
            // Only widgets flagged as needing a save and holding assigned values are stored, keyed
            // by getId().
            if (widget.isSaveNeeded() && widget.assignedValues != null) {
                outState.putBooleanArray(widget.getId(), widget.assignedValues);
            }
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * The selection array is updated in place on each tap; OK passes it to widget.setValue, Cancel
     * only closes the dialog.
     */
    public void showListDialog(final WidgetObject widget, String tag, String[] items, final boolean[] selectedValues) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Capitalizes only the first letter of the tag, e.g. "ROOMS" becomes "Rooms".
        builder.setTitle(String.valueOf(tag.charAt(0)) + tag.substring(1).toLowerCase());
        builder.setMultiChoiceItems(items, selectedValues, new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                selectedValues[which] = isChecked;

            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                widget.setValue(selectedValues);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Returns null for entries without a name, for hidden names and for the currency field,
     * matched case-insensitively; the caller skips nulls. Only generic widgets get this fragment
     * as click listener.
     */
    private WidgetObject createWidget(int mId, JSONObject data) throws JSONException {
        WidgetObject widget = null;
        if (data.has(NAME)) {
            final String name = data.getString(NAME);
            if (PRICE_FIELD.equals(name)) {
                widget = new PriceWidget(mId, data, mContext);
            } else if ("has_change".equals(name)) {
                widget = new ChangeTypeWidget(mId, data, mContext);
            } else if (!sNotForDisplay.contains(name)
                    && !PRICE_CURRENCY.equalsIgnoreCase(name)) {
                widget = new WidgetObject(mId, data, mContext);
                widget.setOnWidgetClickListener(this);
            }
        }

        return widget;
    }

    public HashMap<String, String> getValues() {
        final HashMap<String, String> params = new HashMap<>();
        for (WidgetObject aWidgetsList : widgetsList) {
            List<String> values = aWidgetsList.getValue();
            // Multi-value widgets and every checkbox group send each value keyed by itself, e.g.
            // name "extras" with ["a","b"] gives data[extras][a]=a and data[extras][b]=b. A single
            // value goes to data[name]; an empty list sends nothing.
            if (values.size() > 1 || aWidgetsList.widgetType.equals("checkboxgroup")) {
                for (int h = 0; h < values.size(); h++) {
                    String value = values.get(h);
                    params.put("data[" + aWidgetsList.name + "][" + value + "]", value);
                }
            } else if (values.size() == 1) {
                params.put("data[" + aWidgetsList.name + "]", values.get(0));
            }
            // Only the first value is compared with the stored value, and only for moderated
            // widgets whose data has that field.
            if (values.size() > 0)
                if (aWidgetsList.isModerated && !aWidgetsList.data.isNull(aWidgetsList.name)) {
                    try {
                        if (!aWidgetsList.data.getString(aWidgetsList.name).equals(values.get(0))) {
                            ActivityNewAdv.isModerated = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        }

        return params;
    }

    @Override
    public void OnSelectClicked(WidgetObject instance, String tag, String[] items, boolean[] values) {
        showListDialog(instance, tag, items, values);
    }
}

/*
 * Builds one input of a dynamic advert form from its JSON description and turns the user's input
 * back into values to send. The constructor reads the field's metadata and the saved advert from
 * the static ActivityNewAdv.mAdvertData. It builds parallel display-name and key arrays from the
 * "values" list, then inflates a view that depends on the html type: a spinner for enums, a
 * checkbox, a clickable text that hands its options to a listener for checkbox groups, or a
 * validated text box. Options must be built before the view is inflated. getValue maps the current
 * widget state back to keys, and setValue takes the choices returned from the listener's dialog.
 */
package kz.dalbebex.ui.widget.post;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.andreabaccega.formedittextvalidator.AndValidator;
import com.andreabaccega.formedittextvalidator.EmailValidator;
import com.andreabaccega.formedittextvalidator.NumericValidator;
import com.andreabaccega.formedittextvalidator.Validator;
import com.andreabaccega.widget.FormEditText;

import java.util.ArrayList;
import java.util.List;

import kz.dalbebex.R;
import kz.dalbebex.includes.Helper;
import kz.dalbebex.ui.ActivityNewAdv;
import kz.dalbebex.utils.EmptyFixedValidator;
import kz.dalbebex.utils.Loggi;
import kz.dalbebex.utils.NumberMaxValidator;
import kz.dalbebex.utils.NumberMinValidator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WidgetObject {

    /**
     * A checked box is stored as "1" and an unchecked one as "0" by getValue.
     */
    protected static final String CHECKED_VALUE = "1";
    private static final String NUMBER_MAX = "NumberMax";
    private static final String NUMBER_MIN = "NumberMin";
    static final String KEY = "key";
    static final String VALUE = "value";
    static final String CHECKBOX_GROUP = "checkboxgroup";
    static final String VALUES = "values";
    private static final String ENUM = "enum";
    private static final String TEXT = "text";
    private static final String CHECKBOX = "checkbox";
    private static final String INTEGER_TYPE = "integer";
    private static final String EMAIL = "Email";
    protected static final String TAG = "WidgetObject";
    private static final String VALIDATORS = "validators";
    private static final String TRUE_VALUE = "true";

    /**
     * Key under which this field's saved value is looked up in data.
     */
    public String name;
    protected JSONObject jsonHtml;
    protected String type;
    protected boolean isRequired;
    protected LayoutInflater mLayoutInflater;
    public String widgetType;
    /**
     * valuesNames and valuesKeys run in parallel, one index per option. For an optional field that
     * is not a checkbox group, index 0 holds the "not specified" entry with key "".
     */
    protected String[] valuesNames;
    protected String[] valuesKeys;
    protected LinearLayout layout;
    protected View widget;
    protected String label;
    protected String formLabel;
    /**
     * Starts as an empty object, so isNull lookups simply report nothing saved when no advert is
     * loaded. The constructor replaces it with the advert's "data" object when one exists.
     */
    public JSONObject data = new JSONObject();
    @Nullable
    protected JSONObject systemData;
    protected int id;
    protected Context mContext;
    /**
     * One flag per option for checkbox groups. showListDialog passes this same array to the
     * listener, and setValue replaces it with the listener's selection.
     */
    public boolean[] assignedValues;
    public boolean isModerated;
    @Nullable
    public OnWidgetClickListener mOnWidgetClickListener;


    /**
     * Each metadata key read here is required: getString, getBoolean and getJSONObject throw
     * JSONException when a key is missing. inflateView is called at the end of this constructor,
     * so subclass overrides run before any subclass constructor code.
     */
    public WidgetObject(int id, @NonNull JSONObject object, @NonNull Context context) throws JSONException {
        this.mContext = context;
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.id = id;
        jsonHtml = object.getJSONObject("html");
        name = object.getString("name");
        label = object.getString("label");
        formLabel = object.getString("formLabel");
        type = object.getString("type");
        isRequired = object.getBoolean("required");
        isModerated = object.getBoolean("is_moderated");
        widgetType = jsonHtml.getString("type");
        // Static state shared by every widget. When an advert is being edited, all fields read
        // their saved values from it, and a missing "data" object throws.
        if(ActivityNewAdv.mAdvertData != null) {
            data = ActivityNewAdv.mAdvertData.getJSONObject("data");
            systemData = ActivityNewAdv.mAdvertData.optJSONObject("system_data");
        }
        // Also catches a label given as JSON null or as the text "null", and falls back to a fixed
        // caption.
        if (formLabel == null || formLabel.equals("null") || formLabel.equals("")){
            formLabel = "ДРУГОЕ";
        }
        // The asterisk is added after the fallback, so a required field without a label shows the
        // fallback caption followed by "*".
        if (isRequired) {
            formLabel += "*";
        }

        generateValues(jsonHtml);
        // jsonHtml is cleared before inflation, so inflateView overrides must rely on valuesNames
        // and valuesKeys and not on jsonHtml.
        jsonHtml = null;
        this.inflateView(object);
    }

    public boolean validate() {
        // Any widget other than a FormEditText always passes.
        return !(widget instanceof FormEditText) || ((FormEditText) widget).testValidity();
    }

    public LinearLayout renderView() {
        return layout;
    }

    /**
     * Only checkbox groups call this, because widget must be a TextView and flags must line up
     * with valuesNames. Example: names A, B, C with flags true, false, true builds "A, C, ", and
     * the last two characters are then cut, leaving "A, C".
     */
    public void setValue(boolean[] selectedValues) {
        assignedValues = selectedValues;
        String values = "";
        if (selectedValues != null) {
            for (int i = 0; i < selectedValues.length; i++) {
                if (selectedValues[i]) {
                    values += valuesNames[i] + ", ";
                }
            }
        }
        if (values.equals("")) {
            // No flags set, or a null array, shows the placeholder text instead of an empty
            // string.
            values = "не указано";
        } else {
            values = values.substring(0, values.length() - 2);
        }
        ((TextView)widget).setText(values);
    }

    /**
     * Returns an empty list for "nothing chosen" and for html types not listed here. The
     * "has_change" check comes first, so that field is always read as a checkbox, whatever its
     * html type.
     */
    public List<String> getValue() {
        List<String> value = new ArrayList<>();
        if("has_change".equals(name)){
            value.add(((CheckBox)widget).isChecked()?CHECKED_VALUE:"0");
        }
        else
        if (widgetType.equals(ENUM)) {
            int pos = ((Spinner) widget).getSelectedItemPosition();
            if (isRequired) {
                value.add(valuesKeys[pos]);
            } else {
                // Position 0 is the placeholder on optional enums, so leaving it selected sends no
                // value.
                if (pos!=0) {
                    value.add(valuesKeys[pos]);
                }
            }
        } else if (widgetType.equals(CHECKBOX_GROUP)) {
            if (assignedValues != null) {
                for (int i = 0; i < assignedValues.length; i++) {
                    if (assignedValues[i]) {
                        value.add(valuesKeys[i]);
                    }
                }
            }
        } else if (CHECKBOX.equalsIgnoreCase(widgetType)) {
            value.add(((CheckBox) widget).isChecked() ? CHECKED_VALUE : "0");
        } else if (widgetType.equals(TEXT)) {
            if (!((FormEditText) widget).getText().toString().trim().equals("")) {
                // A blank text sends nothing, but non-blank text is sent untrimmed.
                value.add(((FormEditText) widget).getText().toString());
            }
        }
        return value;
    }

    public boolean isSaveNeeded() {
        // Only checkbox groups report that they need saving.
        return widgetType.equals(CHECKBOX_GROUP);
    }

    public String getId() {
        return String.valueOf(id);
    }

    public void setOnWidgetClickListener(@Nullable OnWidgetClickListener onWidgetClickListener) {
        mOnWidgetClickListener = onWidgetClickListener;
    }

    private void showListDialog() {
        // Allocated lazily with all flags false. For checkbox groups valuesNames has no
        // placeholder, so its length equals the option count.
        if (assignedValues == null) {
            assignedValues = new boolean[valuesNames.length];
        }
        if (mOnWidgetClickListener != null) {
            mOnWidgetClickListener.OnSelectClicked(this, formLabel, valuesNames, assignedValues);
        }
    }

    /**
     * Example: an optional enum with two options gets arrays of length 3: the placeholder at index
     * 0 and the options at 1 and 2. A required field or a checkbox group gets length 2 with no
     * placeholder. When "values" is absent or null, both arrays stay null.
     */
    protected void generateValues(JSONObject jsonHtml) throws JSONException {
        if (!jsonHtml.isNull(VALUES)) {
            JSONArray values = jsonHtml.getJSONArray(VALUES);
            int length = values.length();
            int k = 0;

            if (isRequired || widgetType.equals(CHECKBOX_GROUP)) {
                valuesNames = new String[length];
                valuesKeys = new String[length];
            } else {
                // Optional single-choice fields get an empty "not specified" entry first
                valuesNames = new String[length + 1];
                valuesKeys = new String[length + 1];
                valuesNames[k] = "не указано";
                valuesKeys[k++] = "";
            }
            JSONObject value;
            for (int i = 0; i < length; i++) {
                value = values.getJSONObject(i);
                valuesNames[k] = value.getString(VALUE);
                valuesKeys[k++] = value.getString(KEY);
            }

        }
    }

    protected void inflateView(JSONObject object) throws JSONException {
        // The constructor sets mContext before calling this, so the exception only fires if a
        // non-null context is never passed in.
        if (mContext == null) {
            throw new IllegalStateException("You should init mContext first");
        }
        if (ENUM.equals(widgetType)) {
            layout = (LinearLayout) mLayoutInflater.inflate(R.layout.widget_spinner, null);
            ((TextView)layout.findViewById(R.id.section_header)).setText(formLabel);
            widget = layout.findViewById(R.id.widget_spinner);
            ((Spinner) widget).setAdapter(new ArrayAdapter(mContext, android.R.layout.simple_spinner_dropdown_item, valuesNames));
            widget.setId(id);
            if (!data.isNull(name)) {
                try {
                    // The saved value is matched against keys, not display names. An unknown key
                    // gives index 0, which selects the placeholder on an optional field or the
                    // first real option on a required one.
                    int value = getIndexByValueFromArray(data.get(name).toString());
                    ((Spinner) widget).setSelection(value);
                } catch (Exception e) {
                    Loggi.e(TAG, "enum e: " + e.toString());
                }
            }
        } else if (CHECKBOX.equalsIgnoreCase(widgetType)) {
            layout = (LinearLayout) mLayoutInflater.inflate(R.layout.widget_checkbox, null);
            CheckBox widgetCheckbox = (CheckBox) layout.findViewById(R.id.widget_checkbox);
            widgetCheckbox.setText(formLabel);
            widgetCheckbox.setId(id);

            if (!data.isNull(name)) {
                try {
                    String checkedStr = data.getString(name);
                    // Accepts "true" in any case or "1" as checked. Anything else leaves the box
                    // unchecked.
                    boolean checked = TRUE_VALUE.equalsIgnoreCase(checkedStr) || CHECKED_VALUE.equals(checkedStr);
                    widgetCheckbox.setChecked(checked);
                } catch (JSONException e) {
                    Loggi.e(TAG, "checkbox e: " + e.toString());
                }
            }
            widget = widgetCheckbox;
        } else if (CHECKBOX_GROUP.equals(widgetType)) {
            layout = (LinearLayout) mLayoutInflater.inflate(R.layout.widget_textview, null);
            ((TextView)layout.findViewById(R.id.section_header)).setText(formLabel);
            widget = layout.findViewById(R.id.widget_textview);
            widget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showListDialog();
                }
            });
            widget.setId(id);
            if (!data.isNull(name)) {
                // Sized to valuesKeys and all false, so only keys found in the saved value become
                // true.
                assignedValues = new boolean[valuesKeys.length];
                try {
                    // The saved value is either an object whose keys are the selected option keys,
                    // or a single string. Example: a saved "5" becomes {"5":"5"}, which sets the
                    // flag of the option whose key is "5".
                    JSONObject values = data.optJSONObject(name);
                    if (values == null) {
                        // A single stored value is wrapped into an object keyed by itself
                        String single = data.getString(name);
                        values = new JSONObject();
                        values.put(single, single);
                    }
                    Loggi.e(TAG, name + ": " + values.toString());
                    for (int i = 0; i < valuesKeys.length; i++) {
                        if (!values.isNull(valuesKeys[i])) {
                            assignedValues[i] = true;
                        }
                    }
                    // Shows the joined names of the restored selection in the text view.
                    setValue(assignedValues);
                } catch (Exception e) {
                    Loggi.e(TAG, "checkboxgroup e: " + e.toString());
                }
            }
        } else if (TEXT.equals(widgetType)) {
            layout = (LinearLayout) mLayoutInflater.inflate(R.layout.widget_formedittext, null);
            ((TextView)layout.findViewById(R.id.section_header)).setText(formLabel);
            widget = layout.findViewById(R.id.widget_edit_text);
            // Only "integer" and "float" change the keyboard. Other types keep the layout's
            // default input type.
            if (type.equals(INTEGER_TYPE)) {
                ((FormEditText)widget).setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (type.equals("float")) {
                ((FormEditText)widget).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
            widget.setId(id);
            if (!data.isNull(name)) {
                try {
                    String value = data.getString(name);
                    ((FormEditText)widget).setText(value);
                } catch (JSONException e) {
                    Loggi.e(TAG, e.getLocalizedMessage(), e);
                }
            }
            // Only text widgets get validators in the base class.
            generateValidators(object);
        }
    }

    /**
     * The empty check comes first when the field is required. An "integer" entry adds the numeric
     * check at most once, even if listed again. NumberMax and NumberMin entries take their bound
     * from Helper.parseValidatorInt, and a parsed 0 adds no validator.
     */
    protected void generateValidators(JSONObject object) throws JSONException {

        ArrayList<Validator> validators = new ArrayList<>();
        if (isRequired) {
            validators.add(new EmptyFixedValidator("Пустое поле"));
        }

        if (!object.isNull(VALIDATORS)) {
            JSONArray values = object.getJSONArray(VALIDATORS);
            boolean numericUsed = false;
            for (int i = 0; i < values.length(); i++) {
                String val = values.getString(i);
                if (val.equals(INTEGER_TYPE)) {
                    if(!numericUsed){
                        validators.add(new NumericValidator(null));
                        numericUsed = true;
                    }
                } else if (val.equals(EMAIL)) {
                    validators.add(new EmailValidator(null));
                } else if (val.startsWith(NUMBER_MAX)) {
                    long number = Helper.parseValidatorInt(val);
                    if(number!=0) {
                        validators.add(new NumberMaxValidator("Значение должно быть меньше " + number,number));
                    }
                } else if(val.startsWith(NUMBER_MIN)){
                    long number = Helper.parseValidatorInt(val);
                    if(number!=0) {
                        validators.add(new NumberMinValidator("Значение должно быть больше " + number,number));
                    }
                }
            }

        }

        // One validator is attached directly, and two to four are wrapped in a single
        // AndValidator. Five or more match no case, so nothing is attached.
        int valNumber = validators.size();
        switch (valNumber) {
            case 0:
                break;
            case 1:
                ((FormEditText)widget).addValidator(validators.get(0));
                break;
            case 2:
                ((FormEditText)widget).addValidator(new AndValidator(validators.get(0), validators.get(1)));
                break;
            case 3:
                ((FormEditText)widget).addValidator(new AndValidator(validators.get(0), validators.get(1), validators.get(2)));
                break;
            case 4:
                ((FormEditText)widget).addValidator(new AndValidator(validators.get(0), validators.get(1), validators.get(2), validators.get(3)));
                break;
        }
    }

    /**
     * Linear search over valuesKeys that returns the first matching index. It returns 0 when no
     * key matches, so callers cannot tell "not found" from a match at index 0.
     */
    int getIndexByValueFromArray(String value) {
        for (int i = 0; i < valuesKeys.length; i++) {
            if (valuesKeys[i].equals(value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The listener receives the widget itself, so after its dialog it can call setValue with the
     * flags it received.
     */
    public interface OnWidgetClickListener {
        void OnSelectClicked(WidgetObject widget, String title,
                             String[] items, boolean[] checkedItems);
    }

}

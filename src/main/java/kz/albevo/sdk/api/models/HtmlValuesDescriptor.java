/*
 * Describes the set of selectable values for one form element: the element kind, the value type, a
 * list of key/value entries, optional popular entries and an optional element search string. The
 * constructor indexes the entries by key into a map. Key lookups go through that map, while the
 * default-key and English-value lookups scan the list in order. The plain string values and the
 * keys are derived from the list on first request and then cached. Instances cross Android Parcels
 * by writing and reading fields in one fixed order. equals and hashCode cover every field,
 * including the derived lists.
 */
package kz.albevo.sdk.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kz.albevo.sdk.api.models.exceptions.HtmlValueNotFoundException;
import kz.albevo.sdk.util.Logger;

public class HtmlValuesDescriptor implements Parcelable {

    private static final String TAG = Logger.makeLogTag("HtmlValuesDescriptor", "kt-sdk_");

    /**
     * Parsed from text by getValueTypeByName, which falls back to UNKNOWN for any name that
     * matches no constant.
     */
    public enum ValueType {
        AUTOCOMPLETE,
        CHECKBOX,
        CHECKBOXGROUP,
        HIDDEN,
        TEXT,
        RADIO,
        ENUM,
        MULTIPLE,
        UNKNOWN
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ElementSearch {

    }

    /**
     * Parsed from text by getElementTypeByName, which falls back to UNKNOWN in the same way.
     */
    public enum ElementType {
        INPUT,
        SELECT,
        TEXT,
        TEXTAREA,
        UNKNOWN
    }

    public static final String ELEMENT_SEARCH = "elementSearch";
    public static final String HTML_VALUES = "values";
    public static final String HTML_POPULAR = "popular";
    public static final String HTML_ELEMENT = "element";
    public static final String HTML_TYPE = "type";

    public static final String INPUT = "input";
    public static final String SELECT = "select";
    public static final String TEXTAREA = "textarea";
    public static final String TEXT = "text";
    public static final String RANGE = "range";

    private ElementType element;
    private ValueType type;

    /**
     * All fields with values.
     */
    private List<HtmlValue> htmlValues;
    /**
     * Popular values, set separately from the main list.
     */
    private List<HtmlValue> popularValues;

    /**
     * Map HtmlValues keys to values.
     */
    private Map<String, HtmlValue> htmlValuesMap;

    /**
     * Lazily built list of string values.
     */
    private List<String> values;
    /**
     * Lazily built list of keys.
     */
    private List<String> keys;

    /**
     * Stored as given and may be null. It is parcelled, compared in equals and carried over by
     * clone.
     */
    private String mElementSearch;

    public HtmlValuesDescriptor(ElementType type, ValueType valueType, List<HtmlValue> htmlValues) {
        // Passes a null element search string.
        this(type, valueType, htmlValues, null);
    }

    public HtmlValuesDescriptor(final ElementType type,
                                final ValueType valueType,
                                final List<HtmlValue> htmlValues,
                                final String elementSearch) {
        this.element = type;
        this.type = valueType;
        this.htmlValues = htmlValues;

        // A null list leaves the map null, so getHtmlValueForKey returns null and getValueForKey
        // throws for every key. When entries share a key, the one later in the list wins.
        if (htmlValues != null) {
            htmlValuesMap = new HashMap<>(htmlValues.size());

            for (int i = 0; i < htmlValues.size(); i++) {
                HtmlValue htmlValue = htmlValues.get(i);
                htmlValuesMap.put(htmlValue.getKey(), htmlValue);
            }
        }

        mElementSearch = elementSearch;
    }

    @Override
    public HtmlValuesDescriptor clone() {
        List<HtmlValue> bHtmlValues = new ArrayList<>();
        if (htmlValues != null) {
            for (HtmlValue htmlValue : htmlValues) {
                bHtmlValues.add(new HtmlValue(htmlValue));
            }
        }
        HtmlValuesDescriptor b = new HtmlValuesDescriptor(element, type, bHtmlValues, mElementSearch);
        return b;
    }

    public ElementType getElement() {
        return element;
    }

    public ValueType getType() {
        return type;
    }

    public boolean hasHtmlValues() {
        return htmlValues != null && !htmlValues.isEmpty();
    }

    public List<HtmlValue> getHtmlValues() {
        return htmlValues;
    }

    public List<HtmlValue> getPopularValues() {
        return popularValues;
    }

    public void setPopularValues(List<HtmlValue> popularValues) {
        this.popularValues = popularValues;
    }

    /**
     * Built once from htmlValues in list order and cached, so changes made to the list afterwards
     * are not reflected. While htmlValues is null it returns null and caches nothing.
     */
    public List<String> getValues() {
        if (values != null) {
            return values;
        }

        if (htmlValues == null) {
            return null;
        }

        List<String> temp = new ArrayList<>();

        for (HtmlValue htmlValue : htmlValues) {
            temp.add(htmlValue.getValue());
        }

        values = temp;

        return temp;
    }

    /**
     * Returns null when there is no map or no entry for the key, without throwing here.
     */
    public HtmlValue getHtmlValueForKey(final String key) throws HtmlValueNotFoundException {
        if (htmlValuesMap == null) {
            return null;
        }

        return htmlValuesMap.get(key);
    }

    public String getValueForKey(final String key) throws HtmlValueNotFoundException {
        // A missing entry, including the case where the map is null, becomes a
        // HtmlValueNotFoundException that names the key.
        HtmlValue htmlValue = getHtmlValueForKey(key);
        if (htmlValue == null) {
            throw new HtmlValueNotFoundException("There is no htmlValue for key: " + key);
        }

        return htmlValue.getValue();
    }

    /**
     * Same rules as getValues: built once in list order, cached afterwards, and null while
     * htmlValues is null.
     */
    public List<String> getKeys() {
        if (htmlValues == null) {
            return null;
        }

        if (keys == null) {
            keys = new ArrayList<>(htmlValues.size());

            for (int i = 0; i < htmlValues.size(); i++) {
                keys.add(htmlValues.get(i).getKey());
            }
        }

        return keys;
    }

    /**
     * Returns the key of the first entry whose extras map "isDefault" to "1". Otherwise it returns
     * the first entry's key, or null for an empty list. For entries A (no extras) and B (isDefault
     * "1"), B's key is returned; with neither flagged, A's key is returned. htmlValues must be
     * non-null here.
     */
    public String getDefaultKey() {
        for (int i = 0; i < htmlValues.size(); i++) {
            HtmlValue htmlValue = htmlValues.get(i);
            if (htmlValue.hasExtra() && htmlValue.getExtra().containsKey("isDefault") &&
                    htmlValue.getExtra().get("isDefault").equals("1")) {
                return htmlValue.getKey();
            }
        }

        return !htmlValues.isEmpty() ? htmlValues.get(0).getKey() : null;
    }

    /**
     * Upper-cases the name before matching, so "select" gives SELECT. A null name returns UNKNOWN
     * without logging, and an unmatched name is logged and returns UNKNOWN.
     */
    public static ElementType getElementTypeByName(final String aName) {
        try {
            if (aName != null) {
                return ElementType.valueOf(aName.toUpperCase());
            }
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }

        return ElementType.UNKNOWN;
    }

    public static ValueType getValueTypeByName(final String aName) {
        try {
            if (aName != null) {
                return ValueType.valueOf(aName.toUpperCase());
            }
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }

        return ValueType.UNKNOWN;
    }

    public String getElementSearch() {
        return mElementSearch;
    }

    /**
     * Returns the key, not the value, of the first entry whose English value equals enValue. It
     * returns null when the list is null or nothing matches. enValue must be non-null because
     * equals is called on it.
     */
    public String getHtmlValueByEnValue(final String enValue) {
        if (htmlValues == null) {
            return null;
        }

        for (int i = 0; i < htmlValues.size(); i++) {
            HtmlValue htmlValue = htmlValues.get(i);
            if (enValue.equals(htmlValue.getValueEn())) {
                return htmlValue.getKey();
            }
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor. element and type
        // are written as constant names, so both must be non-null. The cached values and keys
        // lists are not written and are rebuilt on demand after reading.
        dest.writeString(element.name());
        dest.writeString(type.name());
        dest.writeValue(htmlValues);
        dest.writeValue(popularValues);
        dest.writeValue(htmlValuesMap);
        dest.writeString(mElementSearch);
    }

    public HtmlValuesDescriptor(Parcel source) {
        // valueOf throws IllegalArgumentException if a name matches no constant. readValue
        // restores the lists and the map in the order they were written.
        element = ElementType.valueOf(source.readString());
        type = ValueType.valueOf(source.readString());
        htmlValues = (List<HtmlValue>) source.readValue(HtmlValue.class.getClassLoader());
        popularValues = (List<HtmlValue>) source.readValue(HtmlValue.class.getClassLoader());
        htmlValuesMap = (Map) source.readValue(getClass().getClassLoader());
        mElementSearch = source.readString();
    }

    public static final Creator<HtmlValuesDescriptor> CREATOR =
            new Creator<HtmlValuesDescriptor>() {
                @Override
                public HtmlValuesDescriptor createFromParcel(Parcel source) {
                    return new HtmlValuesDescriptor(source);
                }

                @Override
                public HtmlValuesDescriptor[] newArray(int size) {
                    return new HtmlValuesDescriptor[size];
                }
            };

    @Override
    public String toString() {
        return "HtmlValuesDescriptor{"
            + "element=" + element
            + ", valueType=" + type
            + ", elementSearch=" + mElementSearch
            + ", htmlValues=" + htmlValues
            + ", popularValues=" + popularValues
            + ", values=" + values
            + ", keys=" + keys
            + "}";
    }

    /**
     * Also compares the values and keys lists, obtained through their getters so the result does
     * not depend on whether the getters were called earlier.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HtmlValuesDescriptor)) return false;

        HtmlValuesDescriptor that = (HtmlValuesDescriptor) o;

        if (mElementSearch != null ? !mElementSearch.equals(that.mElementSearch) : that.mElementSearch != null)
            return false;
        if (element != that.element) return false;
        if (type != that.type) return false;
        if (htmlValues != null ? !htmlValues.equals(that.htmlValues) : that.htmlValues != null)
            return false;
        if (popularValues != null ? !popularValues.equals(that.popularValues) : that.popularValues != null)
            return false;
        if (htmlValuesMap != null ? !htmlValuesMap.equals(that.htmlValuesMap) : that.htmlValuesMap != null)
            return false;
        // Going through the getters fills each side's caches if they were still empty.
        if (getValues() != null ? !getValues().equals(that.getValues()) : that.getValues() != null) return false;
        return getKeys() != null ? getKeys().equals(that.getKeys()) : that.getKeys() == null;

    }

    @Override
    public int hashCode() {
        // Mirrors equals field by field with the multiply-by-31 scheme. Calling getValues and
        // getKeys here fills their caches as a side effect.
        int result = mElementSearch != null ? mElementSearch.hashCode() : 0;
        result = 31 * result + (element != null ? element.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (htmlValues != null ? htmlValues.hashCode() : 0);
        result = 31 * result + (popularValues != null ? popularValues.hashCode() : 0);
        result = 31 * result + (htmlValuesMap != null ? htmlValuesMap.hashCode() : 0);
        result = 31 * result + (getValues() != null ? getValues().hashCode() : 0);
        result = 31 * result + (getKeys() != null ? getKeys().hashCode() : 0);
        return result;
    }
}

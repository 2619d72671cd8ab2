/*
 * Holds one value of a form field or filter: its key, its display value, optional extra texts,
 * coordinates and the raw map it came from. The getters for value and additional text pick a
 * translation from the extra map when the current LocaleHelper locale is English or Kazakh and the
 * matching entry exists, and otherwise return the stored field. valueEn is not passed in but is
 * taken from the raw map when the object is built. Every field is written to and read from a
 * Parcel in one fixed order, so the two parcel methods must change together.
 */
package kz.albevo.sdk.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kz.albevo.sdk.util.LocaleHelper;

/**
 * Класс представляющий данные для полей и фильтров из html формы в api. Так же содержит {@link #rawValues}.
 */
public class HtmlValue implements Parcelable {
    public static final String HTML_VALUE_KEY = "key";
    public static final String HTML_VALUE_VALUE = "value";
    public static final String HTML_VALUE_ADDITIONAL = "additional";
    public static final String HTML_VALUE_PARENT_ID = "parent_id";
    public static final String HTML_VALUE_PARENT_ID_DB = "parentId";
    public static final String HTML_VALUE_PRODUCED = "produced";
    public static final String IS_DEFAULT_KEY = "isDefault";
    public static final String HTML_VALUE_RAW_VALUES = "rawValues";
    public static final String HTML_VALUE_AUTO_CAR_GRBODY = "auto.car.grbody";
    public static final String HTML_VALUE_EXTRA = "extra";
    /**
     * Keys looked up in the extra map by the locale-aware getters: the val_ entries replace value,
     * and the info_ entries replace additional.
     */
    private static final String HTML_VALUE_EXTRA_VAL_EN = "val_en";
    private static final String HTML_VALUE_EXTRA_INFO_EN = "info_en";
    private static final String HTML_VALUE_EXTRA_INFO_KK = "info_kk";
    private static final String HTML_VALUE_EXTRA_VAL_KK = "val_kk";
    public static final String HTML_VALUE_EN = "value_en";
    public static final String HTML_VALUE_LATITUDE = "la";
    public static final String HTML_VALUE_LONGITUDE = "lo";
    public static final String HMTL_VALUE_ZOOM = "z";

    public static final Creator<HtmlValue> CREATOR = new Creator<HtmlValue>() {
        @Override
        public HtmlValue createFromParcel(Parcel source) {
            return new HtmlValue(source);
        }

        @Override
        public HtmlValue[] newArray(int size) {
            return new HtmlValue[size];
        }
    };
    /**
     * Ключ данных. Напр: "area"
     */
    private String key;
    /**
     * Значение данных. Напр: "Актау"
     */
    private String value;
    /**
     * Поле для дополнительной информации. Напр: "Актау"
     */
    private String additional;
    /**
     * Год упаковки
     */
    private String produced;
    /**
     * Тип кузова
     */
    private String auto_car_grbody;
    /**
     * Родительский ИД
     */
    private String parentId;
    /**
     * Both maps are stored by reference, not copied. They are parcelled with writeValue and
     * readValue, so their contents must be types Parcel can write.
     */
    private final Map extra;
    private final Map<String, Object> rawValues;
    /**
     * Значение "value" на английском
     */
    private String valueEn;
    /**
     * These stay 0 when one of the shorter constructors is used.
     */
    private double latitude;
    private double longitude;
    private int zoom;

    /**
     * The copy shares the same extra and rawValues maps as the source, and valueEn is worked out
     * again from rawValues instead of being copied.
     */
    public HtmlValue(HtmlValue htmlValue) {
        this(htmlValue.key, htmlValue.value, htmlValue.additional, htmlValue.produced, htmlValue.auto_car_grbody,
                htmlValue.parentId, htmlValue.extra, htmlValue.rawValues, htmlValue.latitude, htmlValue.longitude,
                htmlValue.zoom);
    }

    public HtmlValue(String key, String value, String additional, String produced, String auto_car_grbody,
                     HashMap<String, Object> extra, Map<String, Object> rawValues) {
        // The same as the main constructor with a null parentId and zeroed coordinates and zoom.
        this(key, value, additional, produced, auto_car_grbody, null, extra, rawValues);
    }

    public HtmlValue(String key, String value, String additional, String produced, String auto_car_grbody,
                     String parentId, Map<String, Object> extra, Map<String, Object> rawValues) {
        this(key, value, additional, produced, auto_car_grbody, parentId, extra, rawValues, 0, 0, 0);
    }

    /**
     * valueEn is derived from the "value_en" entry of rawValues with String.valueOf, so an Integer
     * 5 there gives "5"; without rawValues or that entry, valueEn stays null.
     */
    public HtmlValue(String key, String value, String additional, String produced, String auto_car_grbody,
                     String parentId, Map<String, Object> extra, Map<String, Object> rawValues,
                     double latitude, double longitude, int zoom) {
        this.key = key;
        this.value = value;
        this.additional = additional;
        this.produced = produced;
        this.auto_car_grbody = auto_car_grbody;
        this.parentId = parentId;
        this.extra = extra;
        this.rawValues = rawValues;
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoom = zoom;

        if (rawValues != null) {
            Object valueEn = rawValues.get(HTML_VALUE_EN);
            if (valueEn != null) {
                this.valueEn = String.valueOf(valueEn);
            }
        }
    }

    /**
     * The order of reads must match writeToParcel exactly, since Parcel fields have no names. The
     * maps are read with this class's class loader.
     */
    public HtmlValue(Parcel source) {
        key = source.readString();
        value = source.readString();
        additional = source.readString();
        produced = source.readString();
        auto_car_grbody = source.readString();
        parentId = source.readString();
        ClassLoader mapClassLoader = getClass().getClassLoader();
        extra = (Map) source.readValue(mapClassLoader);
        rawValues = (Map) source.readValue(mapClassLoader);
        valueEn = source.readString();
        latitude = source.readDouble();
        longitude = source.readDouble();
        zoom = source.readInt();
    }

    public String getKey() {
        return key;
    }

    /**
     * The locale is checked before the key, so an English locale with a "val_en" entry of "Aktau"
     * returns "Aktau"; any other locale, or a missing entry, returns the plain value.
     */
    public String getValue() {
        Locale locale = LocaleHelper.getInstance().getLocale();
        if (hasExtra()) {
            if (LocaleHelper.LOCALE_EN.equals(locale) && extra.containsKey(HTML_VALUE_EXTRA_VAL_EN)) {
                return String.valueOf(extra.get(HTML_VALUE_EXTRA_VAL_EN));
            } else if (LocaleHelper.LOCALE_KZ.equals(locale) && extra.containsKey(HTML_VALUE_EXTRA_VAL_KK)) {
                return String.valueOf(extra.get(HTML_VALUE_EXTRA_VAL_KK));
            }
        }
        return value;
    }

    /**
     * Ignores the locale and the extra map.
     */
    public String getOriginalValue() {
        return value;
    }

    /**
     * Picks its branch the same way as getAdditional, so a localized info entry decides the answer
     * even when additional is set; an info entry that maps to null reports false.
     */
    public boolean hasAdditional() {
        Locale locale = LocaleHelper.getInstance().getLocale();
        if (hasExtra()) {
            if (LocaleHelper.LOCALE_EN.equals(locale) && extra.containsKey(HTML_VALUE_EXTRA_INFO_EN)) {
                return extra.get(HTML_VALUE_EXTRA_INFO_EN) != null;
            } else if (LocaleHelper.LOCALE_KZ.equals(locale) && extra.containsKey(HTML_VALUE_EXTRA_INFO_KK)) {
                return extra.get(HTML_VALUE_EXTRA_INFO_KK) != null;
            }
        }
        return additional != null;
    }

    /**
     * A localized info entry mapped to null comes back as the string "null" through
     * String.valueOf, a case that hasAdditional reports as false.
     */
    public String getAdditional() {
        Locale locale = LocaleHelper.getInstance().getLocale();
        if (hasExtra()) {
            if (LocaleHelper.LOCALE_EN.equals(locale) && extra.containsKey(HTML_VALUE_EXTRA_INFO_EN)) {
                return String.valueOf(extra.get(HTML_VALUE_EXTRA_INFO_EN));
            } else if (LocaleHelper.LOCALE_KZ.equals(locale) && extra.containsKey(HTML_VALUE_EXTRA_INFO_KK)) {
                return String.valueOf(extra.get(HTML_VALUE_EXTRA_INFO_KK));
            }
        }
        return additional;
    }

    public boolean hasProduced() {
        return produced != null;
    }

    public String getProduced() {
        return produced;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getZoom() {
        return zoom;
    }

    public boolean hasAutoCarGrbody() {
        return auto_car_grbody != null;
    }

    public String getAutoCarGrbody() {
        return auto_car_grbody;
    }

    public String getParentId() {
        return parentId;
    }

    public boolean hasExtra() {
        return extra != null;
    }

    public Map getExtra() {
        return extra;
    }

    public Map<String, Object> getRawValues() {
        return rawValues;
    }

    /**
     * Returns null both when the map is absent and when the key is missing.
     */
    public Object getRawValue(String key) {
        return rawValues != null ? rawValues.get(key) : null;
    }

    public String getValueEn() {
        return valueEn;
    }

    @Override
    public int describeContents() {
        // No special contents such as file descriptors, like the other models, which return 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
        dest.writeString(additional);
        dest.writeString(produced);
        dest.writeString(auto_car_grbody);
        dest.writeString(parentId);
        dest.writeValue(extra);
        dest.writeValue(rawValues);
        dest.writeString(valueEn);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(zoom);
    }

    @Override
    public String toString() {
        // Whether additional is printed follows the locale-aware hasAdditional, but the text
        // printed is always the raw additional field.
        return "HtmlValue{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                (hasAdditional() ? ", additional='" + additional + "'" : "") +
                (hasProduced() ? ", produced='" + produced + "'" : "") +
                ", parent_id=" + parentId +
                (hasAutoCarGrbody() ? ", auto_car_grbody='" + auto_car_grbody + "'" : "") +
                (hasExtra() ? ", extra=" + extra : "") +
                '}';
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HtmlValue)) return false;

        HtmlValue value1 = (HtmlValue) o;

        if (key != null ? !key.equals(value1.key) : value1.key != null) return false;
        if (value != null ? !value.equals(value1.value) : value1.value != null) return false;
        if (additional != null ? !additional.equals(value1.additional) : value1.additional != null)
            return false;
        if (produced != null ? !produced.equals(value1.produced) : value1.produced != null)
            return false;
        if (auto_car_grbody != null ? !auto_car_grbody.equals(value1.auto_car_grbody) :
                value1.auto_car_grbody != null) {
            return false;
        }
        // Doubles are compared with !=, so 0.0 and -0.0 count as equal here.
        if (latitude != value1.latitude) return false;
        if (longitude != value1.longitude) return false;
        if (zoom != value1.zoom) return false;
        if (valueEn != null ? !valueEn.equals(value1.valueEn) : value1.valueEn != null)
            return false;
        if (parentId != null ? !parentId.equals(value1.parentId) : value1.parentId != null)
            return false;
        if (extra != null ? !extra.equals(value1.extra) : value1.extra != null) return false;
        return rawValues != null ? rawValues.equals(value1.rawValues) : value1.rawValues == null;

    }

    @Override
    public int hashCode() {
        // latitude, longitude and zoom are left out; equal objects still get equal hashes, because
        // equals checks a superset of these fields.
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (additional != null ? additional.hashCode() : 0);
        result = 31 * result + (produced != null ? produced.hashCode() : 0);
        result = 31 * result + (auto_car_grbody != null ? auto_car_grbody.hashCode() : 0);
        result = 31 * result + (valueEn != null ? valueEn.hashCode() : 0);
        result = 31 * result + (parentId != null ? parentId.hashCode() : 0);
        result = 31 * result + (extra != null ? extra.hashCode() : 0);
        result = 31 * result + (rawValues != null ? rawValues.hashCode() : 0);
        return result;
    }
}

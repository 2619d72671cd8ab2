/*
 * Describes one sort option that the server sends as JSON: a key, a selected flag and labels in
 * three languages. Jackson builds it through the annotated constructor, mapping label to the Rus
 * label, label_en to the Eng label and label_kk to the Kaz label. Jackson skips any JSON property
 * the class does not know. The same object can be sent in a Parcel, written and read in the order
 * selected, key, Rus, Eng, Kaz, or stored with Java serialization, and its labels are exposed
 * through the Translatable getters.
 */
package kz.albevo.sdk.api.models.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kz.albevo.sdk.util.Translatable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Sort implements Translatable, Parcelable, Serializable {
    @JsonIgnore
    public static final String SORT_KEY = "sort_by";

    public static final Creator<Sort> CREATOR = new Creator<Sort>() {
        @Override
        public Sort createFromParcel(Parcel in) {
            return new Sort(in);
        }

        @Override
        public Sort[] newArray(int size) {
            return new Sort[size];
        }
    };
    private final String mKey;
    private final String mLabelRus;
    private final String mLabelEng;
    private final String mLabelKaz;
    private boolean mSelected;

    public Sort(@JsonProperty("selected") boolean selected,
                @JsonProperty("key") String key,
                @JsonProperty("label") String labelRus,
                @JsonProperty("label_en") String labelEng,
                @JsonProperty("label_kk") String labelKaz) {
        mSelected = selected;
        mKey = key;
        mLabelRus = labelRus;
        mLabelEng = labelEng;
        mLabelKaz = labelKaz;
    }

    protected Sort(Parcel in) {
        // Parcel stores the flag as a byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        mSelected = in.readByte() != 0;
        mKey = in.readString();
        mLabelRus = in.readString();
        mLabelEng = in.readString();
        mLabelKaz = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mSelected ? 1 : 0));
        dest.writeString(mKey);
        dest.writeString(mLabelRus);
        dest.writeString(mLabelEng);
        dest.writeString(mLabelKaz);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getKey() {
        return mKey;
    }

    public boolean isSelected() {
        return mSelected;
    }

    @Override
    public String getLabelRus() {
        return mLabelRus;
    }

    @Override
    public String getLabelKaz() {
        return mLabelKaz;
    }

    @Override
    public String getLabelEng() {
        return mLabelEng;
    }

    /**
     * All string fields are compared; a null key or label, for example one missing from the
     * server's JSON, hashes as 0 and equals only another null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Sort sort = (Sort) o;

        if (mSelected != sort.mSelected) return false;
        if (mKey != null ? !mKey.equals(sort.mKey) : sort.mKey != null) return false;
        if (mLabelRus != null ? !mLabelRus.equals(sort.mLabelRus) : sort.mLabelRus != null) return false;
        if (mLabelEng != null ? !mLabelEng.equals(sort.mLabelEng) : sort.mLabelEng != null) return false;
        return mLabelKaz != null ? mLabelKaz.equals(sort.mLabelKaz) : sort.mLabelKaz == null;
    }

    @Override
    public int hashCode() {
        // Hashes the key first and the flag second, a different order from equals, which does no
        // harm since both use the same five fields. With a null key, selected true and all labels
        // null, the result runs 0, 1, 31, 961, 29791.
        int result = mKey != null ? mKey.hashCode() : 0;
        result = 31 * result + (mSelected ? 1 : 0);
        result = 31 * result + (mLabelRus != null ? mLabelRus.hashCode() : 0);
        result = 31 * result + (mLabelEng != null ? mLabelEng.hashCode() : 0);
        result = 31 * result + (mLabelKaz != null ? mLabelKaz.hashCode() : 0);
        return result;
    }

    /**
     * Lists the sort keys this SDK names. With source retention the annotation is gone after
     * compiling, so it only serves as a holder for these constants and as a source-level marker.
     */
    @SuppressWarnings("unused")
    @JsonIgnore
    @Retention(RetentionPolicy.SOURCE)
    public @interface SortType {
        String RELEVANCE_DESC = "relevance-desc";
        String ADD_DATE_DESC = "add_date-desc";
        String ADD_DATE_ASC = "add_date-asc";
        String PRICE_ASC = "price-asc";
        String PRICE_DESC = "price-desc";
        String YEAR_ASC = "year-asc";
        String YEAR_DESC = "year-desc";
        String YEAR_DESC_PRICE_ASC = "year.price-desc.asc";
        String HOT = "hot";
    }
}

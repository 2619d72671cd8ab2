/*
 * Holds one value's text as three labels (Rus, Kaz, Eng), exposed through Translatable, and
 * carries them across Android Parcels. Two instances are equal only when all three labels match,
 * with nulls counting as matching. writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package kz.albevo.sdk.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import kz.albevo.sdk.util.Translatable;

public class ReadableValue implements Translatable, Parcelable {
    private String mLabelRus;
    private String mLabelKaz;
    private String mLabelEng;

    /**
     * The no-argument constructor leaves every label null until the setters fill them.
     */
    public ReadableValue() {
    }

    @Override
    public String getLabelRus() {
        return mLabelRus;
    }

    public void setLabelRus(String mLabelRus) {
        this.mLabelRus = mLabelRus;
    }

    @Override
    public String getLabelKaz() {
        return mLabelKaz;
    }

    public void setLabelKaz(String mLabelKaz) {
        this.mLabelKaz = mLabelKaz;
    }

    @Override
    public String getLabelEng() {
        return mLabelEng;
    }

    public void setLabelEng(String mLabelEng) {
        this.mLabelEng = mLabelEng;
    }

    @Override
    public String toString() {
        return "ReadableValue{" +
                "labelRus='" + mLabelRus + '\'' +
                ", labelKaz='" + mLabelKaz + '\'' +
                ", labelEng='" + mLabelEng + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ReadableValue that = (ReadableValue) o;
        // Each label comparison treats two nulls as equal and a null against a non-null as
        // unequal.
        if (mLabelRus != null ? !mLabelRus.equals(that.mLabelRus) : that.mLabelRus != null) return false;
        if (mLabelKaz != null ? !mLabelKaz.equals(that.mLabelKaz) : that.mLabelKaz != null) return false;
        return mLabelEng != null ? mLabelEng.equals(that.mLabelEng) : that.mLabelEng == null;
    }

    @Override
    public int hashCode() {
        // Mixes the three labels with the usual 31 multiplier so the result agrees with equals.
        // For example, labelRus "a" with the other two null gives 97 * 31 * 31 = 93217, and
        // all-null labels give 0.
        int result = mLabelRus != null ? mLabelRus.hashCode() : 0;
        result = 31 * result + (mLabelKaz != null ? mLabelKaz.hashCode() : 0);
        result = 31 * result + (mLabelEng != null ? mLabelEng.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes Rus, Kaz, Eng in this order. The Parcel constructor reads them back in the same
        // order, so changing either side alone would mix the labels up.
        dest.writeString(this.mLabelRus);
        dest.writeString(this.mLabelKaz);
        dest.writeString(this.mLabelEng);
    }

    /**
     * Called through CREATOR. readString gives back null where null was written, so null labels
     * survive the round trip.
     */
    protected ReadableValue(Parcel in) {
        this.mLabelRus = in.readString();
        this.mLabelKaz = in.readString();
        this.mLabelEng = in.readString();
    }

    /**
     * Lets Android rebuild single instances and arrays from a Parcel, as Parcelable requires.
     */
    public static final Parcelable.Creator<ReadableValue> CREATOR = new Parcelable.Creator<ReadableValue>() {
        @Override
        public ReadableValue createFromParcel(Parcel source) {
            return new ReadableValue(source);
        }

        @Override
        public ReadableValue[] newArray(int size) {
            return new ReadableValue[size];
        }
    };
}

/*
 * Holds a value display format as three strings and exposes them through Translatable. The label
 * getters return the formats, so code that picks a label by suffix picks a format the same way.
 * Equality and hashing cover all three formats. Parcel writing and reading follow one fixed order.
 */
package kz.albevo.sdk.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import kz.albevo.sdk.util.Translatable;

/**
 * Implements Translatable on top of the format strings; there are no separate label fields.
 */
public class SettingValueDisplayFormat implements Translatable, Parcelable {

    /**
     * One format string per suffix. All three are null after the no-argument constructor until
     * set.
     */
    private String mFormatRus;
    private String mFormatKaz;
    private String mFormatEng;

    public SettingValueDisplayFormat() {
    }

    public String getFormatRus() {
        return mFormatRus;
    }

    public void setFormatRus(String mFormatRus) {
        this.mFormatRus = mFormatRus;
    }

    public String getFormatKaz() {
        return mFormatKaz;
    }

    public void setFormatKaz(String mFormatKaz) {
        this.mFormatKaz = mFormatKaz;
    }

    public String getFormatEng() {
        return mFormatEng;
    }

    public void setFormatEng(String mFormatEng) {
        this.mFormatEng = mFormatEng;
    }

    /**
     * Returns the Rus format. The Translatable getters read the same three fields as the format
     * getters, so a format setter also changes what the matching label getter returns.
     */
    @Override
    public String getLabelRus() {
        return mFormatRus;
    }

    @Override
    public String getLabelKaz() {
        return mFormatKaz;
    }

    @Override
    public String getLabelEng() {
        return mFormatEng;
    }

    /**
     * All three formats are used; a null format, for example after a default construction or a
     * Parcel that held null, hashes as 0 and equals only another null.
     */
    @Override
    public int hashCode() {
        int result = mFormatRus != null ? mFormatRus.hashCode() : 0;
        result = 31 * result + (mFormatKaz != null ? mFormatKaz.hashCode() : 0);
        result = 31 * result + (mFormatEng != null ? mFormatEng.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SettingValueDisplayFormat that = (SettingValueDisplayFormat) o;

        // Compares Rus, then Kaz, returning false early on a mismatch. Eng decides the rest, with
        // two nulls counting as equal.
        if (mFormatRus != null ? !mFormatRus.equals(that.mFormatRus) : that.mFormatRus != null) return false;
        if (mFormatKaz != null ? !mFormatKaz.equals(that.mFormatKaz) : that.mFormatKaz != null) return false;
        return mFormatEng != null ? mFormatEng.equals(that.mFormatEng) : that.mFormatEng == null;

    }

    @Override
    public String toString() {
        return "SettingValueDisplayFormat{" +
                "formatRus=" + mFormatRus +
                ", formatKaz='" + mFormatKaz + '\'' +
                ", formatEng='" + mFormatEng + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes Rus, Kaz, Eng in this order, which the Parcel constructor repeats when reading.
        dest.writeString(this.mFormatRus);
        dest.writeString(this.mFormatKaz);
        dest.writeString(this.mFormatEng);
    }

    /**
     * Reads the formats back for CREATOR, and a null written earlier reads back as null.
     */
    protected SettingValueDisplayFormat(Parcel in) {
        this.mFormatRus = in.readString();
        this.mFormatKaz = in.readString();
        this.mFormatEng = in.readString();
    }

    /**
     * Lets Android rebuild formats and format arrays from a Parcel, including the one nested in
     * Setting.
     */
    public static final Parcelable.Creator<SettingValueDisplayFormat> CREATOR = new Parcelable.Creator<SettingValueDisplayFormat>() {
        @Override
        public SettingValueDisplayFormat createFromParcel(Parcel source) {
            return new SettingValueDisplayFormat(source);
        }

        @Override
        public SettingValueDisplayFormat[] newArray(int size) {
            return new SettingValueDisplayFormat[size];
        }
    };
}

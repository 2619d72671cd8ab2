/*
 * Identifies a settings group by name and carries three labels through Translatable, with Parcel
 * support so the group can travel inside a Setting. Equality and hashing use only the name, so two
 * groups with the same name but different labels count as the same.
 */
package kz.albevo.sdk.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import kz.albevo.sdk.util.Translatable;

public class SettingGroup implements Translatable, Parcelable {

    /**
     * The group's identifier. equals and hashCode dereference it, so it must be set before either
     * is called.
     */
    private String mName;

    private String mLabelRus;

    private String mLabelKaz;

    private String mLabelEng;

    public SettingGroup() {
    }

    public String getName() {
        return mName;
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

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setLabelRus(String mLabelRus) {
        this.mLabelRus = mLabelRus;
    }

    public void setLabelKaz(String mLabelKaz) {
        this.mLabelKaz = mLabelKaz;
    }

    public void setLabelEng(String mLabelEng) {
        this.mLabelEng = mLabelEng;
    }

    @Override
    public String toString() {
        return "SettingGroup{" +
                "name='" + mName + '\'' +
                ", labelRus='" + mLabelRus + '\'' +
                ", labelKaz='" + mLabelKaz + '\'' +
                ", labelEng='" + mLabelEng + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SettingGroup that = (SettingGroup) o;

        // Labels are ignored here; only the name decides.
        return mName.equals(that.mName);

    }

    @Override
    public int hashCode() {
        // Stays consistent with equals because both use the name alone.
        return mName.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name, then Rus, Kaz, Eng; the Parcel constructor reads them in this same order.
        dest.writeString(this.mName);
        dest.writeString(this.mLabelRus);
        dest.writeString(this.mLabelKaz);
        dest.writeString(this.mLabelEng);
    }

    /**
     * Rebuilds the group for CREATOR, and a null string written earlier reads back as null.
     */
    protected SettingGroup(Parcel in) {
        this.mName = in.readString();
        this.mLabelRus = in.readString();
        this.mLabelKaz = in.readString();
        this.mLabelEng = in.readString();
    }

    /**
     * Android uses this to create groups and group arrays from a Parcel, for example when Setting
     * reads its group.
     */
    public static final Parcelable.Creator<SettingGroup> CREATOR = new Parcelable.Creator<SettingGroup>() {
        @Override
        public SettingGroup createFromParcel(Parcel source) {
            return new SettingGroup(source);
        }

        @Override
        public SettingGroup[] newArray(int size) {
            return new SettingGroup[size];
        }
    };
}

/*
 * Describes one configurable setting: its key, type string, labels, display format, allowed values
 * keyed by string, group, subgroup, default and disable values, and the user's own values. Jackson
 * fills it from JSON through the setters, skipping unknown properties and taking the user values
 * from "userValues". The same object can then pass between Android components as a Parcel.
 * Identity rests on the key alone, so equals and hashCode ignore every other field. writeToParcel
 * and the Parcel constructor share a fixed field order that both must follow.
 */
package kz.albevo.sdk.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

import kz.albevo.sdk.util.Translatable;

/**
 * Unknown JSON properties are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Setting implements Translatable, Parcelable {

    /**
     * Known values for the type field. mType is a plain string, so any other value is stored as
     * given.
     */
    public static final String NUMERIC_TYPE = "numeric";
    public static final String SELECT_TYPE = "select";
    public static final String HEADER_TYPE = "group_header";


    private SettingGroup mGroup;
    private String mKey;
    private UserSetting mUserSetting;
    private String mType;
    private String mLabelRus;
    private String mLabelKaz;
    private String mLabelEng;
    private SettingValueDisplayFormat mDisplayFormat;
    /**
     * Allowed values keyed by string. This stays null when never set, and also when a Parcel
     * carried zero entries.
     */
    private Map<String, ReadableValue> mPossibleValues;
    private String mSubgroup;
    private String mDefaultValue;
    private String mDisableValue;


    public Setting() {
    }

    public SettingGroup getGroup() {
        return mGroup;
    }

    public void setGroup(SettingGroup mGroup) {
        this.mGroup = mGroup;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String mKey) {
        this.mKey = mKey;
    }

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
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

    public Map<String, ReadableValue> getPossibleValues() {
        return mPossibleValues;
    }

    public void setPossibleValues(Map<String, ReadableValue> mPossibleValues) {
        this.mPossibleValues = mPossibleValues;
    }

    /**
     * Binds the JSON property "userValues" to this setter; without the annotation the property
     * name would come from the setter name.
     */
    @JsonProperty("userValues")
    public void setUserSetting(UserSetting mUserSetting) {
        this.mUserSetting = mUserSetting;
    }

    public UserSetting getUserSetting() {
        return mUserSetting;
    }


    public String getDefaultValue() {
        return mDefaultValue;
    }

    public void setDefaultValue(String mDefaultValue) {
        this.mDefaultValue = mDefaultValue;
    }

    public String getDisableValue() {
        return mDisableValue;
    }

    public void setDisableValue(String mDisableValue) {
        this.mDisableValue = mDisableValue;
    }

    public String getSubgroup() {
        return mSubgroup;
    }

    public void setSubgroup(String mSubgroup) {
        this.mSubgroup = mSubgroup;
    }

    public SettingValueDisplayFormat getDisplayFormat() {
        return mDisplayFormat;
    }

    public void setDisplayFormat(SettingValueDisplayFormat mDisplayFormat) {
        this.mDisplayFormat = mDisplayFormat;
    }

    @Override
    public String toString() {
        return "Setting{" +
                "key='" + mKey + '\'' +
                ", type='" + mType + '\'' +
                ", labelRus='" + mLabelRus + '\'' +
                ", labelKaz='" + mLabelKaz + '\'' +
                ", labelEng='" + mLabelEng + '\'' +
                ", displayFormat='" + mDisplayFormat + '\'' +
                ", possibleValues=" + mPossibleValues +
                ", group=" + mGroup +
                ", subgroup=" + mSubgroup +
                ", defaultValue=" + mDefaultValue +
                ", disableValue=" + mDisableValue +
                ", userValues=" + mUserSetting +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Setting that = (Setting) o;
        // Only the key counts. A null key makes the result false, so two distinct instances
        // without keys never compare equal.
        return mKey != null && mKey.equals(that.mKey);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the key alone; a null key hashes to 0.
        return mKey == null ? 0 : mKey.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The eight strings come first, in a fixed order that the Parcel constructor repeats.
        dest.writeString(this.mKey);
        dest.writeString(this.mType);
        dest.writeString(this.mLabelRus);
        dest.writeString(this.mLabelKaz);
        dest.writeString(this.mLabelEng);
        dest.writeString(this.mDefaultValue);
        dest.writeString(this.mDisableValue);
        dest.writeString(this.mSubgroup);

        // The entry count precedes the entries, and both a null map and an empty map write 0.
        dest.writeInt(mPossibleValues != null ? mPossibleValues.size() : 0);
        if (mPossibleValues != null) {
            // Each entry is written as its key string followed by its ReadableValue parcelable.
            for (Map.Entry<String, ReadableValue> entry : mPossibleValues.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeParcelable(entry.getValue(), flags);
            }
        }
        // The nested objects go last, in the order group, user values, display format.
        // writeParcelable also records a null, which readParcelable returns as null.
        dest.writeParcelable(this.mGroup, flags);
        dest.writeParcelable(this.mUserSetting, flags);
        dest.writeParcelable(this.mDisplayFormat, flags);
    }

    /**
     * Called through CREATOR, and must read exactly what writeToParcel wrote, in the same order.
     */
    protected Setting(Parcel in) {
        this.mKey = in.readString();
        this.mType = in.readString();
        this.mLabelRus = in.readString();
        this.mLabelKaz = in.readString();
        this.mLabelEng = in.readString();
        this.mDefaultValue = in.readString();
        this.mDisableValue = in.readString();
        this.mSubgroup = in.readString();

        // A count of 0 skips the map, so an empty map written earlier comes back as null. For a
        // count of 2, the loop reads two key/value pairs into a HashMap sized 2, and iteration
        // order then follows HashMap rather than the order written.
        int mPossibleValuesSize = in.readInt();
        if (mPossibleValuesSize > 0) {
            this.mPossibleValues = new HashMap<>(mPossibleValuesSize);
            for (int i = 0; i < mPossibleValuesSize; i++) {
                String mapKey = in.readString();
                // The class loader of ReadableValue is passed so the nested object's class can be
                // resolved while unmarshalling.
                ReadableValue mapValue = in.readParcelable(ReadableValue.class.getClassLoader());
                this.mPossibleValues.put(mapKey, mapValue);
            }
        }
        // The three nested objects are read in the same order they were written.
        this.mGroup = in.readParcelable(SettingGroup.class.getClassLoader());
        this.mUserSetting = in.readParcelable(UserSetting.class.getClassLoader());
        this.mDisplayFormat = in.readParcelable(SettingValueDisplayFormat.class.getClassLoader());
    }

    public static final Parcelable.Creator<Setting> CREATOR = new Parcelable.Creator<Setting>() {
        @Override
        public Setting createFromParcel(Parcel source) {
            return new Setting(source);
        }

        @Override
        public Setting[] newArray(int size) {
            return new Setting[size];
        }
    };
}

/*
 * Holds one key and value stored for a user id, with created and expiration times kept as strings,
 * and can be passed between Android components as a Parcelable.
 */
package kz.albevo.sdk.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class UserSetting implements Parcelable {
    private long mUserId;
    private String mKey;
    private String mValue;
    private String mCreatedTime;
    private String mExpirationTime;

    public long getUserId() {
        return mUserId;
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public String getCreatedTime() {
        return mCreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        mCreatedTime = createdTime;
    }

    public String getExpirationTime() {
        return mExpirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        mExpirationTime = expirationTime;
    }

    /**
     * Prints every field, with string values in single quotes and nulls shown as null.
     */
    @Override
    public String toString() {
        return "UserSetting{" +
                "userId=" + mUserId +
                ", key='" + mKey + '\'' +
                ", value='" + mValue + '\'' +
                ", createdTime='" + mCreatedTime + '\'' +
                ", expirationTime='" + mExpirationTime + '\'' +
                '}';
    }

    /**
     * Compares all five fields, treating two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserSetting that = (UserSetting) o;

        if (mUserId != that.mUserId) return false;
        if (mKey != null ? !mKey.equals(that.mKey) : that.mKey != null) return false;
        if (mValue != null ? !mValue.equals(that.mValue) : that.mValue != null) return false;
        if (mCreatedTime != null ? !mCreatedTime.equals(that.mCreatedTime) : that.mCreatedTime != null) return false;
        return mExpirationTime != null ? mExpirationTime.equals(that.mExpirationTime) : that.mExpirationTime == null;
    }

    /**
     * Uses the same five fields as equals. The long id is folded into an int by XOR of its high
     * and low halves, so an id of 5 gives 5, and each further field is added after multiplying by
     * 31.
     */
    @Override
    public int hashCode() {
        int result = (int) (mUserId ^ (mUserId >>> 32));
        result = 31 * result + (mKey != null ? mKey.hashCode() : 0);
        result = 31 * result + (mValue != null ? mValue.hashCode() : 0);
        result = 31 * result + (mCreatedTime != null ? mCreatedTime.hashCode() : 0);
        result = 31 * result + (mExpirationTime != null ? mExpirationTime.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the id and then the four strings; the Parcel constructor must read them back in this
     * exact order, and a null string comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mUserId);
        dest.writeString(this.mKey);
        dest.writeString(this.mValue);
        dest.writeString(this.mCreatedTime);
        dest.writeString(this.mExpirationTime);
    }

    /**
     * Leaves the id at 0 and every string null until the setters fill them.
     */
    public UserSetting() {
    }

    protected UserSetting(Parcel in) {
        this.mUserId = in.readLong();
        this.mKey = in.readString();
        this.mValue = in.readString();
        this.mCreatedTime = in.readString();
        this.mExpirationTime = in.readString();
    }

    /**
     * Lets Parcel rebuild instances through the protected Parcel constructor and create typed
     * arrays.
     */
    public static final Parcelable.Creator<UserSetting> CREATOR = new Parcelable.Creator<UserSetting>() {
        @Override
        public UserSetting createFromParcel(Parcel source) {
            return new UserSetting(source);
        }

        @Override
        public UserSetting[] newArray(int size) {
            return new UserSetting[size];
        }
    };
}

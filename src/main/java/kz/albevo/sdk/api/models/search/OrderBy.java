/*
 * Describes one sort criterion for a search, made of a field name and a direction plus system and
 * non-data flags. toMap turns it into request parameters, and the class travels between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order.
 */
package kz.albevo.sdk.api.models.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import kz.albevo.sdk.util.Utils;

public class OrderBy implements Parcelable {
    public static final boolean ASCENDING = true;
    public static final boolean DESCENDING = false;
    public static final String ORDER_SORT_KEY = "sort";
    public static final String ORDER_NAME_KEY = "name";
    public static final String ORDER_ASC_KEY = "asc";
    public static final String ORDER_DESC_KEY = "desc";
    /**
     * Set only by the four-argument constructor and otherwise false. It is exposed through
     * isRelevance.
     */
    private boolean mIsNonData;

    private String mName;
    private boolean mIsAscending;
    private boolean mIsSystem;

    public OrderBy(String name, boolean isAscending, boolean isSystem) {
        this.mName = name;
        this.mIsAscending = isAscending;
        this.mIsSystem = isSystem;
    }

    public OrderBy(String name, boolean isAscending, boolean isSystem, boolean isNonData){
        this(name, isAscending, isSystem);
        this.mIsNonData = isNonData;
    }

    /**
     * Reads the name, ascending, system and non-data values in the exact order writeToParcel
     * writes them. Any change on one side shifts every later byte on the other.
     */
    public OrderBy(Parcel parcel) {
        mName = parcel.readString();
        mIsAscending = parcel.readByte() != 0;
        mIsSystem = parcel.readByte() != 0;
        mIsNonData = parcel.readByte() != 0;
    }

    public static final Creator<OrderBy> CREATOR = new Creator<OrderBy>() {
        @Override
        public OrderBy createFromParcel(Parcel in) {
            return new OrderBy(in);
        }

        @Override
        public OrderBy[] newArray(int size) {
            return new OrderBy[size];
        }
    };

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public boolean isAscending() {
        return mIsAscending;
    }

    public void setIsAscending(boolean isAscending) {
        this.mIsAscending = isAscending;
    }

    public boolean isSystem() {
        return mIsSystem;
    }

    public boolean isRelevance(){
        return mIsNonData;
    }

    public String getOrder() {
        return mIsAscending ? ORDER_ASC_KEY : ORDER_DESC_KEY;
    }

    /**
     * When Utils.isEmpty reports the name empty, the map is returned with no entries, so no sort
     * is requested. For example, name "price" with descending gives {name=price, sort=desc}.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>(2);
        if (!Utils.isEmpty(mName)) {
            map.put(ORDER_NAME_KEY, mName);
            map.put(ORDER_SORT_KEY, getOrder());
        }
        return map;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // A plain string is compared against the order name only
        if (obj instanceof String) {
            if (mName != null) {
                return mName.equals(obj);
            }
            return false;
        }

        if (!(obj instanceof OrderBy)) return false;

        OrderBy that = (OrderBy) obj;

        // Only the name and the direction decide equality, and the system and non-data flags are
        // ignored. This matches hashCode, which uses the same two fields.
        if (mIsAscending != that.mIsAscending) return false;
        return mName != null ? mName.equals(that.mName) : that.mName == null;

    }

    @Override
    public int hashCode() {
        int result = mName != null ? mName.hashCode() : 0;
        // Combines the name hash with 1 for ascending or 0 for descending. Two orders on the same
        // field that differ in direction then usually hash differently.
        result = 31 * result + (mIsAscending ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OrderBy{" +
                "mName='" + mName + '\'' +
                ", mIsAscending=" + mIsAscending +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this write order in step with the Parcel constructor.
        dest.writeString(mName);
        dest.writeByte((byte) (mIsAscending ? 1 : 0));
        dest.writeByte((byte) (mIsSystem ? 1 : 0));
        dest.writeByte((byte) (mIsNonData ? 1 : 0));
    }
}

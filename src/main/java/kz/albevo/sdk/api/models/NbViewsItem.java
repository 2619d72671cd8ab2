/*
 * Holds an item's total view count and phone view count, set once at construction, and carries
 * them through an Android Parcel.
 */
package kz.albevo.sdk.api.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * View and phone view counts of one item.
 * Used as map value in {@link NbViewsResponse}.
 */
public class NbViewsItem implements Parcelable {

    private long mNbViews;
    private long mNbPhoneViews;

    protected NbViewsItem(Parcel in) {
        // Reads the two longs in the order writeToParcel writes them: views first, then phone
        // views.
        mNbViews = in.readLong();
        mNbPhoneViews = in.readLong();
    }

    public NbViewsItem(long aNbViews, long aNbPhoneViews) {
        mNbViews = aNbViews;
        mNbPhoneViews = aNbPhoneViews;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mNbViews);
        dest.writeLong(mNbPhoneViews);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getNbViews() {
        return mNbViews;
    }

    public long getNbPhoneViews() {
        return mNbPhoneViews;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NbViewsItem that = (NbViewsItem) o;
        if (mNbPhoneViews != that.mNbPhoneViews) return false;
        return mNbViews == that.mNbViews;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit view count into an int by XOR of its two halves. The phone view count
        // keeps only its low 32 bits.
        int result = (int) (mNbViews ^ (mNbViews >>> 32));
        result = 31 * result + (int) (mNbPhoneViews);
        return result;
    }

    @Override
    public String toString() {
        return "NbViewsItem{"
                + "nbViews=" + mNbViews
                + ", nbPhoneViews=" + mNbPhoneViews
                + '}';
    }

    public static final Creator<NbViewsItem> CREATOR = new Creator<NbViewsItem>() {
        @Override
        public NbViewsItem createFromParcel(Parcel in) {
            return new NbViewsItem(in);
        }

        @Override
        public NbViewsItem[] newArray(int size) {
            return new NbViewsItem[size];
        }
    };
}

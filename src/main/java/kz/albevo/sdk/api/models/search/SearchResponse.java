/*
 * Holds one page of search results: the paging numbers limit, offset and total, the matching
 * identifiers, the advertisements and the sort options offered with them. It can be built directly
 * or rebuilt from an Android Parcel, and writeToParcel and the Parcel constructor must keep the
 * same field order: three longs, then the identifiers, advertisements and sorts lists. equals and
 * hashCode cover all six fields and call methods on the three lists, so they expect the lists to
 * be non-null. The Parcel path guarantees that; the public constructor and setters do not check
 * it.
 */
package kz.albevo.sdk.api.models.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import kz.albevo.sdk.api.models.Advertisement;

public class SearchResponse implements Parcelable {

    public static final String SEARCH_RESPONSE_IDENTIFIERS = "identifiers";

    /**
     * Used by Android to rebuild instances from a Parcel; it only delegates to the Parcel
     * constructor.
     */
    public static final Creator<SearchResponse> CREATOR = new Creator<SearchResponse>() {
        @Override
        public SearchResponse createFromParcel(Parcel in) {
            return new SearchResponse(in);
        }

        @Override
        public SearchResponse[] newArray(int size) {
            return new SearchResponse[size];
        }
    };
    private long mLimit;
    private long mOffset;
    private long mTotal;
    private List<Long> mIdentifiers;
    private List<Advertisement> mAdvertisements;
    private List<Sort> mSortList;

    public SearchResponse(long limit, long offset, long total, List<Long> identifiers,
                          List<Advertisement> advertisements, List<Sort> sorts) {
        mLimit = limit;
        mOffset = offset;
        mTotal = total;
        mIdentifiers = identifiers;
        mAdvertisements = advertisements;
        mSortList = sorts;
    }

    /**
     * Reads in the exact order writeToParcel writes. The class loader lets readValue find the
     * element classes inside the lists. A list that was written as null, or anything that is not a
     * List, comes back as an empty ArrayList, so a rebuilt response never holds null lists.
     */
    public SearchResponse(Parcel in) {
        mLimit = in.readLong();
        mOffset = in.readLong();
        mTotal = in.readLong();
        Object mIdentifiersTmp = in.readValue(getClass().getClassLoader());
        mIdentifiers = mIdentifiersTmp instanceof List ? (List) mIdentifiersTmp : new ArrayList<>();
        Object mAdvertisementsTmp = in.readValue(getClass().getClassLoader());
        mAdvertisements = mAdvertisementsTmp instanceof List ? (List) mAdvertisementsTmp : new ArrayList<>();
        Object mSortListTmp = in.readValue(getClass().getClassLoader());
        mSortList = mSortListTmp instanceof List ? (List) mSortListTmp : new ArrayList<>();
    }

    public long getLimit() {
        return mLimit;
    }

    public void setLimit(long limit) {
        mLimit = limit;
    }

    public long getOffset() {
        return mOffset;
    }

    public void setOffset(long offset) {
        mOffset = offset;
    }

    public long getTotal() {
        return mTotal;
    }

    public void setTotal(long total) {
        mTotal = total;
    }

    public List<Long> getIdentifiers() {
        return mIdentifiers;
    }

    public void setIdentifiers(List<Long> identifiers) {
        mIdentifiers = identifiers;
    }

    public List<Advertisement> getAdvertisements() {
        return mAdvertisements;
    }

    public void setAdvertisements(List<Advertisement> advertisements) {
        mAdvertisements = advertisements;
    }

    public List<Sort> getSortList() {
        return mSortList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchResponse that = (SearchResponse) o;

        if (mLimit != that.mLimit) return false;
        if (mOffset != that.mOffset) return false;
        if (mTotal != that.mTotal) return false;
        if (!mIdentifiers.equals(that.mIdentifiers)) return false;
        if (!mAdvertisements.equals(that.mAdvertisements)) return false;
        return mSortList.equals(that.mSortList);
    }

    @Override
    public int hashCode() {
        // Folds each 64-bit long into an int by XOR-ing its high and low halves, as Long.hashCode
        // does. With limit 20 the high half is 0, so the seed is 20, and each later field
        // multiplies the running value by 31 and adds its own hash.
        int result = (int) (mLimit ^ (mLimit >>> 32));
        result = 31 * result + (int) (mOffset ^ (mOffset >>> 32));
        result = 31 * result + (int) (mTotal ^ (mTotal >>> 32));
        result = 31 * result + mIdentifiers.hashCode();
        result = 31 * result + mAdvertisements.hashCode();
        result = 31 * result + mSortList.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "SearchResponse{" +
                "limit=" + mLimit +
                ", offset=" + mOffset +
                ", total=" + mTotal +
                ", identifiers=" + mIdentifiers +
                ", advertisements=" + mAdvertisements +
                ", sorts=" + mSortList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mLimit);
        dest.writeLong(mOffset);
        dest.writeLong(mTotal);
        // writeValue records each list's type along with its elements, which is what lets the
        // constructor read them back with readValue.
        dest.writeValue(mIdentifiers);
        dest.writeValue(mAdvertisements);
        dest.writeValue(mSortList);
    }
}

/*
 * Holds one result of a favorites request: the list of Favorite objects, a last-updated string and
 * a total count, or an error passed to the Response base class. The class is Parcelable. The
 * Parcel constructor and writeToParcel must handle the fields in the same order, or the
 * unparcelled object gets the wrong values. Only the list, the total and the last-updated string
 * are written to the parcel.
 */
package kz.dalbebex.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import kz.dalbebex.objects.Favorite;

public class FavoriteResponse extends Response<List<Favorite>> implements Parcelable {
    /**
     * When the error constructor is used, this stays null and mTotal stays 0.
     */
    private String mLastUpdatedAt;
    private int mTotal;

    public FavoriteResponse(List<Favorite> result, String lastUpdatedAt, int total) {
        super(result);
        this.mLastUpdatedAt = lastUpdatedAt;
        this.mTotal = total;
    }

    public FavoriteResponse(Throwable error) {
        super(error);
    }

    /**
     * Rebuilds the success form only. The list is created with Favorite.CREATOR, so each element
     * has to have been written by Favorite's own parcelling.
     */
    protected FavoriteResponse(Parcel in) {
        super(in.createTypedArrayList(Favorite.CREATOR));
        this.mTotal = in.readInt();
        this.mLastUpdatedAt = in.readString();
    }

    public static final Creator<FavoriteResponse> CREATOR = new Creator<FavoriteResponse>() {
        @Override
        public FavoriteResponse createFromParcel(Parcel in) {
            return new FavoriteResponse(in);
        }

        @Override
        public FavoriteResponse[] newArray(int size) {
            return new FavoriteResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<Favorite> getFavoriteList() {
        return getResult();
    }

    public String getLastUpdatedAt() {
        return mLastUpdatedAt;
    }

    public int getTotal() {
        return mTotal;
    }

    /**
     * The total is the only value that can change after construction. The list and the
     * last-updated string are fixed once the object is built.
     */
    public void setTotal(int total) {
        this.mTotal = total;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as read in FavoriteResponse(Parcel): list, total, last update
        dest.writeTypedList(getResult());
        dest.writeInt(this.mTotal);
        dest.writeString(this.mLastUpdatedAt);
    }
}

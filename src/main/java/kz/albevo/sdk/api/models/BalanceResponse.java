package kz.albevo.sdk.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for representation of balance operation response
 */
public class BalanceResponse implements Parcelable {

    /**
     * Keys for balance response model
     */
    public static final String OFFSET = "offset";
    public static final String LIMIT = "limit";
    public static final String NB_TOTAL = "nbTotal";
    /**
     * Value contain list of {@link  BalanceOperation} objects
     */
    public static final String ITEMS = "items";

    /**
     * Creator of model
     */
    public static final Parcelable.Creator<BalanceResponse> CREATOR =
            new Parcelable.Creator<BalanceResponse>() {
                @Override
                public BalanceResponse createFromParcel(Parcel source) {
                    return new BalanceResponse(source);
                }

                @Override
                public BalanceResponse[] newArray(int size) {
                    return new BalanceResponse[size];
                }
            };

    /**
     * Count of balance operations
     */
    private int mLimit;
    /**
     * Offset from start of list
     */
    private int mOffset;
    /**
     * Total quantity of balance operations
     */
    private int mTotal;
    /**
     * List of balance operations
     */
    private List<BalanceOperation> mBalanceOperations;

    /**
     * Constructor for easy creation response object
     *
     * @param limit             - quantity of returned operations
     * @param offset            - offset from start of list
     * @param total             - total quantity of operations
     * @param balanceOperations - list of balance operations
     */
    public BalanceResponse(int limit, int offset, int total,
                           List<BalanceOperation> balanceOperations) {
        mLimit = limit;
        mOffset = offset;
        mTotal = total;
        mBalanceOperations = balanceOperations;
    }

    /**
     * Constructor for reconstructing Object from Parcel
     *
     * @param source - parcel from witch object can be reconstructed
     */
    public BalanceResponse(Parcel source) {
        // Field order must match writeToParcel: limit, offset, total, then the list.
        mLimit = source.readInt();
        mOffset = source.readInt();
        mTotal = source.readInt();
        // Always starts from a fresh list, so even a response parceled with a null list comes back
        // with a non-null one, and then no longer equals its source.
        mBalanceOperations = new ArrayList<>();
        // The BalanceOperation class loader lets readList rebuild the Parcelable elements.
        source.readList(mBalanceOperations, BalanceOperation.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getLimit() {
        return mLimit;
    }

    public void setLimit(int pLimit) {
        mLimit = pLimit;
    }

    public int getOffset() {
        return mOffset;
    }

    public void setOffset(int pOffset) {
        mOffset = pOffset;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int pTotal) {
        mTotal = pTotal;
    }

    /**
     * Returns the internal list itself; changes by the caller alter this response.
     */
    public List<BalanceOperation> getBalanceOperations() {
        return mBalanceOperations;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mLimit);
        dest.writeInt(mOffset);
        dest.writeInt(mTotal);
        // writeList writes each element as a generic value, so every item must be parcelable by
        // Parcel.writeValue.
        dest.writeList(mBalanceOperations);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BalanceResponse)) return false;

        BalanceResponse response = (BalanceResponse) o;

        if (mLimit != response.mLimit) return false;
        if (mOffset != response.mOffset) return false;
        if (mTotal != response.mTotal) return false;
        return mBalanceOperations != null ? mBalanceOperations.equals(response.mBalanceOperations) :
                response.mBalanceOperations == null;

    }

    @Override
    public int hashCode() {
        int result = mLimit;
        result = 31 * result + mOffset;
        result = 31 * result + mTotal;
        result = 31 * result + (mBalanceOperations != null ? mBalanceOperations.hashCode() : 0);
        return result;
    }
}

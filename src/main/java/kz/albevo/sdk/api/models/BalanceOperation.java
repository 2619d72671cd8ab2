package kz.albevo.sdk.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kz.albevo.sdk.util.Logger;
import kz.albevo.sdk.util.Utils;

/**
 * Class for representation of balance operation
 */
public class BalanceOperation implements Parcelable {

    /**
     * Keys for balance operation model
     */
    public static final String ID = "id";
    public static final String SIGN = "sign";
    public static final String AMOUNT = "amount";
    public static final String CREATED_AT = "created_at";
    public static final String COMMENT = "comment";
    public static final String ADVERT_ID = "advert_id";
    public static final String TYPE = "type";
    public static final String QUERY_KEY = "query";
    /**
     * Positive sign value
     **/
    public static final int POSITIVE_SIGN = 1;
    /**
     * Debit operation type
     */
    public static final String DEBIT_OPERATION = "debit";
    /**
     * Credit operation type
     */
    public static final String CREDIT_OPERATION = "credit";
    /**
     * All operation types
     */
    public static final String ALL_OPERATION = "all";
    /**
     * Operation types treated as free by isFree(); matched by exact, case-sensitive string
     * comparison against mType.
     */
    private static final List<String> FREE_OPERATIONS = Arrays.asList("re", "auto-re", "unset-auto-re", "unset-s");
    /**
     * Id of operation
     */
    public final long mId;
    /**
     * True if operation is positive
     */
    public final boolean mPositive;
    /**
     * Sum of operation transaction
     */
    public final String mSum;
    /**
     * Date of operation
     */
    public final String mDate;
    /**
     * Comment for operation
     */
    public final String mComment;
    /**
     * Id of related advert
     */
    public final long mAdvertId;
    /**
     * Type of operation
     */
    public final String mType;
    /**
     * Formatted date field
     */
    public String mFormattedDate;
    /**
     * Creator of model
     */
    public static final Creator<BalanceOperation> CREATOR = new Creator<BalanceOperation>() {
        @Override
        public BalanceOperation createFromParcel(Parcel source) {
            return new BalanceOperation(source);
        }

        @Override
        public BalanceOperation[] newArray(int size) {
            return new BalanceOperation[size];
        }
    };

    /**
     * Main constructor
     *
     * @param id       - id of operation
     * @param positive - true if operation is positive
     * @param sum      - actually sum
     * @param date     - date of operation
     * @param comment  - any comment
     * @param advertId - related advert ID
     * @param type     - type of operation
     */
    public BalanceOperation(long id, boolean positive, String sum, String date,
                            String comment, long advertId, String type) {
        super();
        mId = id;
        mPositive = positive;
        mSum = sum;
        mDate = date;
        mComment = comment;
        mAdvertId = advertId;
        mType = type;
    }

    /**
     * Constructor for reconstructing Object from Parcel
     *
     * @param source - parcel from witch object can be reconstructed
     */
    public BalanceOperation(Parcel source) {
        // Reads must follow the exact field order of writeToParcel; reordering either side shifts
        // every later value.
        mId = source.readLong();
        // Any byte other than POSITIVE_SIGN (1) reads back as false, mirroring writeToParcel,
        // which writes 1 or 0.
        mPositive = source.readByte() == POSITIVE_SIGN;
        mSum = source.readString();
        mDate = source.readString();
        mComment = source.readString();
        mAdvertId = source.readLong();
        mType = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isPositive() {
        return mPositive;
    }

    public String getSum() {
        return mSum;
    }

    public long getAdvertId() {
        return mAdvertId;
    }

    /**
     * Lazily formats mDate once and caches it. On a parse failure the cache stays "" rather than
     * null, so a bad date is logged once and never retried.
     */
    public String getFormattedDate() {
        if (mFormattedDate == null) {
            mFormattedDate = "";
            Locale current = Locale.getDefault();
            try {
                // Two passes: the first parses mDate with the "iso_8601" pattern, the second
                // renders it in the default locale, e.g. "5 March 2020 14:07".
                mFormattedDate = Utils.formatDate(Utils.formatDate(mDate, "iso_8601"),
                        "d MMMM yyyy HH:mm", current);
            } catch (ParseException e) {
                Logger.e("TAG", "Parsing date error " + mDate, e);
            }
        }
        return mFormattedDate;
    }

    public String getComment() {
        return mComment;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        // Stores the flag as one byte, 1 for positive and 0 otherwise, read back by the Parcel
        // constructor.
        dest.writeByte((byte) (mPositive ? POSITIVE_SIGN : 0));
        // mFormattedDate is not written, so an unparceled copy recomputes it on first
        // getFormattedDate() call.
        dest.writeString(mSum);
        dest.writeString(mDate);
        dest.writeString(mComment);
        dest.writeLong(mAdvertId);
        dest.writeString(mType);
    }

    @Override
    public String toString() {
        return "BalanceOperation{" +
                "id=" + mId +
                ", positive='" + mPositive + '\'' +
                ", sum='" + mSum + '\'' +
                ", date='" + mDate + '\'' +
                ", comment='" + mComment + '\'' +
                ", advertId='" + mAdvertId + '\'' +
                ", type='" + mType + '\'' +
                '}';
    }

    /**
     * A null mType is simply absent from the list, giving false.
     */
    public boolean isFree() {
        return FREE_OPERATIONS.contains(mType);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BalanceOperation)) return false;

        BalanceOperation operation = (BalanceOperation) o;

        if (mId != operation.mId) return false;
        if (mPositive != operation.mPositive) return false;
        if (mAdvertId != operation.mAdvertId) return false;
        if (mSum != null ? !mSum.equals(operation.mSum) : operation.mSum != null) return false;
        if (mDate != null ? !mDate.equals(operation.mDate) : operation.mDate != null) return false;
        if (mComment != null ? !mComment.equals(operation.mComment) : operation.mComment != null)
            return false;
        if (mType != null ? !mType.equals(operation.mType) : operation.mType != null) return false;
        // mFormattedDate is only a display cache derived from mDate, so it does not take part
        // in equality. hashCode uses the same fields.
        return true;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{mId, mPositive, mSum, mDate, mComment, mAdvertId, mType});
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationType {
    }

}

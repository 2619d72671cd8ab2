/*
 * Parcelable holder for a conversation's block state: a flag for whether a block view is
 * available, plus a status code from the Status constants. A new instance starts at UNDEFINED,
 * which isBlocked treats as not blocked, while any other status counts as blocked. The flag is
 * written as one byte and the status as an int, and the Parcel constructor must read them back in
 * that same order.
 */
package kz.albevo.message.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BlockState implements Parcelable {

    public static final Parcelable.Creator<BlockState> CREATOR = new Parcelable.Creator<BlockState>() {
        @Override
        public BlockState createFromParcel(Parcel source) {
            return new BlockState(source);
        }

        @Override
        public BlockState[] newArray(int size) {
            return new BlockState[size];
        }
    };

    private boolean mIsBlockViewAvailable;
    @Status
    private int mStatus;

    public BlockState(boolean isBlockViewAvailable) {
        mIsBlockViewAvailable = isBlockViewAvailable;

        mStatus = Status.UNDEFINED;
    }

    private BlockState(Parcel in) {
        // Only a byte equal to 1 reads as true; any other byte reads as false.
        this.mIsBlockViewAvailable = in.readByte() == 1;
        this.mStatus = in.readInt();
    }

    @Status
    public void setStatus(int status) {
        // The parameter itself has no annotation, so any int is stored as given.
        mStatus = status;
    }

    @Status
    public int getStatus() {
        return mStatus;
    }

    public boolean isBlockViewAvailable() {
        return mIsBlockViewAvailable;
    }

    public void setBlockViewAvailable(boolean isBlockViewAvailable) {
        mIsBlockViewAvailable = isBlockViewAvailable;
    }

    public boolean isBlocked() {
        // For example, OTHER_BLOCKED (1) returns true and UNDEFINED (-1) returns false.
        return mStatus != Status.UNDEFINED;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BlockState state = (BlockState) o;
        return mIsBlockViewAvailable == state.mIsBlockViewAvailable &&
            mStatus == state.mStatus;
    }

    @Override
    public int hashCode() {
        int result = (mIsBlockViewAvailable ? 1 : 0);
        // Combines the same two fields that equals compares; true with status 2 gives 31 * 1 + 2 =
        // 33.
        result = 31 * result + mStatus;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.mIsBlockViewAvailable ? 1 : 0));
        dest.writeInt(this.mStatus);
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Status.UNDEFINED, Status.OTHER_BLOCKED, Status.USER_BLOCKED,
        Status.OTHER_BLOCKED_GLOBAL, Status.USER_BLOCKED_GLOBAL})
    public @interface Status {

        // These short constants widen to int wherever they are stored in mStatus.
        short UNDEFINED = -1;

        short OTHER_BLOCKED = 1;

        short USER_BLOCKED = 2;

        short OTHER_BLOCKED_GLOBAL = 3;

        short USER_BLOCKED_GLOBAL = 4;
    }
}

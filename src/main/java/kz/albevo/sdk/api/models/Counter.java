/*
 * Keeps a count for one advertisement Status, with an optional display label, and can travel
 * between Android components as a Parcelable. Each Status constant pairs a Storage value with an
 * optional Advertisement.StatusName. The status crosses the parcel as its lower-cased name and is
 * turned back into the constant through Status.getStatus.
 */
package kz.albevo.sdk.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import kz.albevo.sdk.api.Storage;

public class Counter implements Parcelable {

    private final Status mStatus;
    private long mCount;
    private String label;

    /**
     * The label stays null here, so getLabel falls back to the status name until setLabel is
     * called.
     */
    public Counter(Status status, long count) {
        this.mStatus = status;
        this.mCount = count;
    }

    /**
     * Reads in the order writeToParcel writes: status name, count, label.
     */
    protected Counter(Parcel in) {
        mStatus = Status.getStatus(in.readString());
        mCount = in.readLong();
        label = in.readString();
    }

    public static final Creator<Counter> CREATOR = new Creator<Counter>() {
        @Override
        public Counter createFromParcel(Parcel in) {
            return new Counter(in);
        }

        @Override
        public Counter[] newArray(int size) {
            return new Counter[size];
        }
    };

    public Status getStatus() {
        return mStatus;
    }

    public long getCount() {
        return mCount;
    }

    /**
     * For example, a MODER counter with no label returns "moder".
     */
    public String getLabel() {
        return label == null ? mStatus.nameLowerCased() : label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mStatus.nameLowerCased());
        dest.writeLong(mCount);
        dest.writeString(label);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality uses the status and the raw label field only, so counters that differ only in
        // count are equal; hashCode uses the same two fields.
        if (o == null || getClass() != o.getClass()) return false;

        Counter counter = (Counter) o;

        if (mStatus != counter.mStatus) return false;
        return label != null ? label.equals(counter.label) : counter.label == null;

    }

    @Override
    public int hashCode() {
        int result = mStatus != null ? mStatus.hashCode() : 0;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        return result;
    }

    /**
     * MODER, LIMIT_PAY, DRAFT and REJECTED all share Storage.TEMP and differ only by statusName;
     * the rest have a null statusName.
     */
    public enum Status {
        LIVE(Storage.LIVE, null),
        MODER(Storage.TEMP, Advertisement.StatusName.MODER),
        ARCHIVE(Storage.ARCHIVE, null),
        LIMIT_PAY(Storage.TEMP, Advertisement.StatusName.LIMIT_PAY),
        DRAFT(Storage.TEMP, Advertisement.StatusName.DRAFT),
        REJECTED(Storage.TEMP, Advertisement.StatusName.REJECTED),
        DELETE(Storage.DELETE, null),
        UNKNOWN(Storage.UNKNOWN, null);

        public final Storage storageId;
        public final Advertisement.StatusName statusName;

        Status(Storage storageId, Advertisement.StatusName statusName) {
            this.storageId = storageId;
            this.statusName = statusName;
        }

        public String nameLowerCased() {
            return name().toLowerCase();
        }

        /**
         * The input is upper-cased before valueOf, so "live" and "LIVE" both give LIVE; a name
         * matching no constant throws IllegalArgumentException.
         */
        public static Status getStatus(String status) {
            return valueOf(status.toUpperCase());
        }
    }
}

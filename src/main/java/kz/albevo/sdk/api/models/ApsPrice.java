package kz.albevo.sdk.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The model contains service prices and the time after which restoring is available.
 */
public class ApsPrice implements Parcelable {

    /**
     * Value used when the "after" parameter is not present in the price.
     */
    public static final long DEFAULT_AFTER = -1;
    public static final String MESSAGES_KEY = "messages";
    public static final String RE_KEY = "re";
    public static final String AFTER_KEY = "after";

    /**
     * Created at declaration so both constructors, including the parcel one, start with an empty
     * map to read into.
     */
    private Map<String, Integer> mServiceCosts = new HashMap<>();
    private List<String> mServiceKeysFromExtras;
    private long mRestoreAvailableAfter;


    public ApsPrice() {
        mServiceKeysFromExtras = new ArrayList<>();
        // DEFAULT_AFTER (-1) marks that no restore time is set.
        mRestoreAvailableAfter = DEFAULT_AFTER;
    }

    protected ApsPrice(Parcel in) {
        // Read order is costs, extras keys, restore time, matching writeToParcel.
        in.readMap(mServiceCosts, getClass().getClassLoader());
        this.mServiceKeysFromExtras = new ArrayList<>();
        in.readList(mServiceKeysFromExtras, getClass().getClassLoader());
        mRestoreAvailableAfter = in.readLong();
    }


    /**
     * Function of placing service prices in this model. Adds or overwrites value at key.
     *
     * @param serviceKey  Service key.
     * @param servicePrice Service Price.
     */
    public void putServiceCost(String serviceKey, int servicePrice) {
        mServiceCosts.put(serviceKey, servicePrice);
    }

    /**
     * Function to get prices for services in this model.
     *
     * @return A copy of the service prices, keyed by service key.
     */
    public Map<String, Integer> getServiceCosts() {
        // A copy is returned, so changes to it do not reach this model; use putServiceCost to
        // change prices.
        return new HashMap<>(mServiceCosts);
    }

    /**
     * The function of taking the price of the service.
     *
     * @param serviceKey Service key.
     * @return The price for the service key, or null if there is none.
     */
    public Integer getServiceCost(String serviceKey) {
        return mServiceCosts.get(serviceKey);
    }

    /**
     * The function of setting the time after which restoring is available.
     *
     * @param timeStamp The time after which restoring is available.
     */
    public void setRestoreAvailableAfter(long timeStamp) {
        mRestoreAvailableAfter = timeStamp;
    }

    /**
     * The function of replacing the list of service keys from extras in this model.
     *
     * @param serviceKeysFromExtras List of all service keys
     */
    public void setServicesKeysFromExtras(List<String> serviceKeysFromExtras) {
        // The given list is kept by reference, not copied.
        mServiceKeysFromExtras = serviceKeysFromExtras;
    }

    /**
     * The function of getting service keys from extras.
     *
     * @return Service keys from extras.
     */
    public List<String> getServiceKeysFromExtras() {
        // The stored list itself is returned, so changes by the caller affect this model.
        return mServiceKeysFromExtras;
    }

    /**
     * Function to get the time after which restoring is available.
     *
     * @return The time after which restoring is available, or {@code DEFAULT_AFTER} if it is not set.
     */
    public long getRestoreAvailableAfter() {
        return mRestoreAvailableAfter;
    }


    @Override
    public String toString() {
        return "Price{" +
                "mServiceCosts=" + mServiceCosts +
                ", mRestoreAvailableAfter=" + mRestoreAvailableAfter +
                ", mServiceKeysFromExtras=" + mServiceKeysFromExtras +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(mServiceCosts);
        dest.writeList(mServiceKeysFromExtras);
        dest.writeLong(mRestoreAvailableAfter);
    }

    public static final Creator<ApsPrice> CREATOR = new Creator<ApsPrice>() {
        @Override
        public ApsPrice createFromParcel(Parcel in) {
            return new ApsPrice(in);
        }

        @Override
        public ApsPrice[] newArray(int size) {
            return new ApsPrice[size];
        }
    };


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ApsPrice apsPrice = (ApsPrice) o;

        // Equality covers the restore time and costs; the extras keys are not compared.
        if (mRestoreAvailableAfter != apsPrice.mRestoreAvailableAfter) {
            return false;
        }

        if (mServiceCosts != null ? !mServiceCosts.equals(apsPrice.mServiceCosts)
                : apsPrice.mServiceCosts == null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = mServiceCosts != null ? mServiceCosts.hashCode() : 0;
        // The long restore time is added to 31 times the map hash, then the sum is cut to an int.
        return (int) (31 * result + mRestoreAvailableAfter);
    }
}

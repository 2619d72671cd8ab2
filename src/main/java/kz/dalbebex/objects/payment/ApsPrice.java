/*
 * Holds a map from service names to integer costs and carries it between Android components as a
 * Parcelable.
 */
package kz.dalbebex.objects.payment;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class ApsPrice implements Parcelable {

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
    private Map<String, Integer> mServiceCosts = new HashMap<>();

    public ApsPrice() {
    }

    protected ApsPrice(Parcel in) {
        // Entries are read into the map created by the field initializer, which is already in
        // place before this line runs.
        in.readMap(mServiceCosts, getClass().getClassLoader());
    }

    public void putServiceCost(@NonNull String serviceName, int cost) {
        mServiceCosts.put(serviceName, cost);
    }

    public Map<String, Integer> getServiceCosts() {
        // Callers get a copy, so changes to the result do not alter the stored costs.
        return new HashMap<>(mServiceCosts);
    }


    @Override public String toString() {
        return "ApsPrice{" +
                "mServiceCosts=" + mServiceCosts +
                " }";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole map is written as a single value, which the Parcel constructor reads back with
        // readMap.
        dest.writeMap(mServiceCosts);
    }
}

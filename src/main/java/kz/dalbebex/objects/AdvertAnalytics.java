/*
 * Holds price-analysis data for one advert: the current price and its unit, a signed relative
 * deviation, a city name, and city and district ids. An instance is built from the unit and price,
 * then filled through setters. It is passed between components as a Parcelable whose write and
 * read orders match field by field. Query methods derive display facts from these fields: whether
 * a district price exists, whether any analysis is available, and whether the price is below the
 * comparison.
 */
package kz.dalbebex.objects;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import kz.dalbebex.R;

public class AdvertAnalytics implements Parcelable {

    /**
     * Sentinel meaning the city or district has not been set.
     */
    private static final long INDEFINITE = -1;
    public static final Creator<AdvertAnalytics> CREATOR = new Creator<AdvertAnalytics>() {
        @Override
        public AdvertAnalytics createFromParcel(Parcel in) {
            return new AdvertAnalytics(in);
        }

        @Override
        public AdvertAnalytics[] newArray(int size) {
            return new AdvertAnalytics[size];
        }
    };

    public static final String PRICE_MEASURE_KEY = "priceMeasure";
    public static final String CURRENT_KEY = "current";
    public static final String RELATIVE_KEY = "relative";
    public static final String CITY_NAME_KEY = "cityName";
    public static final String CITY_KEY = "city";
    public static final String DISTRICT_KEY = "district";

    private final String priceMeasure;
    private final long current;
    /**
     * Signed: a negative value means cheaper (isCheaper), while getRelative returns only the
     * magnitude.
     */
    private double relative;
    private String cityName;
    private long city = INDEFINITE;
    private long district = INDEFINITE;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other corrupts the unparcelled object.
     */
    protected AdvertAnalytics(Parcel in) {
        priceMeasure = in.readString();
        current = in.readLong();
        relative = in.readDouble();
        cityName = in.readString();
        city = in.readLong();
        district = in.readLong();
    }

    public AdvertAnalytics(String priceMeasure, long current) {
        this.priceMeasure = priceMeasure;
        this.current = current;
    }

    public void setRelative(double relative) {
        this.relative = relative;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCity(long city) {
        this.city = city;
    }

    public void setDistrict(long district) {
        this.district = district;
    }

    public long getCity() {
        return city;
    }

    public long getDistrict() {
        return district;
    }

    /**
     * Examples: "m2" gives the localized square-metre label plus a space, "kg" gives "kg ", and
     * null or "" gives "".
     */
    public String getPriceMeasure(Context context) {
        if("m2".equals(priceMeasure)) {
            return context.getString(R.string.fragment_advert_price_analysis_meter_square)+" ";
        }

        if(!TextUtils.isEmpty(priceMeasure)) {
            return priceMeasure+" ";
        }

        return "";
    }

    public long getCurrent() {
        return current;
    }

    /**
     * Example: a relative value of -12.5 returns 12.5, so callers use isCheaper for the direction.
     */
    public double getRelative() {
        return Math.abs(relative);
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * True for any district except -1, including 0. hasPriceAnalysis needs a positive id, so
     * district 0 with city -1 has a district price but no analysis.
     */
    public boolean hasDistrictPrice() {
        return district != INDEFINITE;
    }

    public boolean hasPriceAnalysis() {
        return city > 0 || district > 0;
    }

    public boolean isCheaper() {
        // A relative value of exactly 0 counts as not cheaper.
        return relative < 0;
    }

    @Override
    public String toString() {
        return "AdvertAnalytics{" +
                "priceMeasure='" + priceMeasure + '\'' +
                ", current=" + current +
                ", relative=" + relative +
                ", cityName='" + cityName + '\'' +
                ", city=" + city +
                ", district=" + district +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the contract for the Parcel constructor.
        parcel.writeString(priceMeasure);
        parcel.writeLong(current);
        parcel.writeDouble(relative);
        parcel.writeString(cityName);
        parcel.writeLong(city);
        parcel.writeLong(district);
    }
}

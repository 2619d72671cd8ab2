/*
 * Immutable value for a map marker that stands for either one advert or a group of nearby adverts,
 * parcelable so it can travel in Bundles and Intents. The key constants are public string names
 * for use by other code. writeToParcel and the private Parcel constructor must keep the same field
 * order (id, count, lat, lon, price, value), and CREATOR links them for the framework.
 */
package kz.dalbebex.objects.map;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;

/**
 * Cluster is a set of advert items, that are located close to each other.
 */
public class Cluster implements Parcelable {

  public static final String LAT_KEY = "lat";
  public static final String LON_KEY = "lon";
  public static final String NB_FOUND_KEY = "nbFound";
  public static final String ID_KEY = "id";
  public static final String PRICE_KEY = "price";
  public static final String VALUE_KEY = "value";

  private final double mLat;
  private final double mLon;
  /**
   * Number of adverts in the cluster; exactly 1 marks a single advert.
   */
  private final int mNbFound;
  private final long mId;
  private final long mPrice;
  /**
   * Its length is reported as the cluster's precision.
   */
  private final String mValue;

  public Cluster(long id, int nbFound, double lat, double lon, long price, String value) {
    this.mId = id;
    this.mNbFound = nbFound;
    this.mLat = lat;
    this.mLon = lon;
    this.mPrice = price;
    this.mValue = value;
  }

  private Cluster(Parcel parcel) {
    mId = parcel.readLong();
    mNbFound = parcel.readInt();
    mLat = parcel.readDouble();
    mLon = parcel.readDouble();
    mPrice = parcel.readLong();
    mValue = parcel.readString();
  }

  public long getId() {
    return mId;
  }

  public int getNbFound() {
    return mNbFound;
  }

  public double getLat() {
    return mLat;
  }

  public double getLon() {
    return mLon;
  }

  @NonNull
  public String getValue() {
    return mValue;
  }

  public long getPrice() {
    return mPrice;
  }

  @NonNull
  public String getText() {
    // A single advert shows its price and a group shows its count. For example, nbFound 1 with
    // price 25000 gives "25000", and nbFound 7 gives "7".
    return isSingleItem() ? "" + mPrice : "" + mNbFound;
  }

  public boolean isSingleItem() {
    return mNbFound == 1;
  }

  /**
   * Precision is the character count of the value, so a value of "abcde" gives 5.
   */
  public int getPrecision() {
    return mValue.length();
  }

  @Override
  public String toString() {
    return "Cluster{" +
        "mValue='" + mValue + '\'' +
        ", mPrice=" + mPrice +
        ", mLon=" + mLon +
        ", mLat=" + mLat +
        ", mNbFound=" + mNbFound +
        ", mId=" + mId +
        '}';
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no special content flags apply.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order must match the read order in the Parcel constructor; changing one without
    // the other would shift every later field.
    dest.writeLong(mId);
    dest.writeInt(mNbFound);
    dest.writeDouble(mLat);
    dest.writeDouble(mLon);
    dest.writeLong(mPrice);
    dest.writeString(mValue);
  }

  public static final Creator<Cluster> CREATOR = new Creator<Cluster>() {
    @Override
    public Cluster createFromParcel(Parcel parcel) {
      return new Cluster(parcel);
    }

    @Override
    public Cluster[] newArray(int size) {
      return new Cluster[size];
    }
  };

}

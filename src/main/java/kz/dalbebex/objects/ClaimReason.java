/*
 * Holds one claim reason: a fixed key plus display text, admin text and a flag for whether the
 * original advert is required. The key is set once in the constructor, and the other three values
 * come through setters. The class is Parcelable, so it can be passed in Bundles and Intents; the
 * write and read order of its fields must match. The three String constants are not used inside
 * this class.
 */
package kz.dalbebex.objects;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;

public class ClaimReason implements Parcelable {

  public static final String ADMIN_TEXT = "adminText";

  public static final String ORIGINAL_ADVERT_REQUIRED = "originalAdvertIsRequired";

  public static final String TEXT = "text";

  /**
   * The only final field, assigned by both constructors.
   */
  @NonNull
  private final String mKey;

  private boolean mIsOriginalAdvertRequired;

  @NonNull
  private String mText;

  @NonNull
  private String mAdminText;

  public ClaimReason(@NonNull String key) {
    this.mKey = key;
  }

  public boolean isOriginalAdvertRequired() {
    return mIsOriginalAdvertRequired;
  }

  public void setOriginalAdvertRequired(boolean originalAdvertRequired) {
    mIsOriginalAdvertRequired = originalAdvertRequired;
  }

  @NonNull
  public String getText() {
    return mText;
  }

  public void setText(@NonNull String text) {
    this.mText = text;
  }

  @NonNull
  public String getAdminText() {
    return mAdminText;
  }

  public void setAdminText(@NonNull String adminText) {
    this.mAdminText = adminText;
  }

  @NonNull
  public String getKey() {
    return mKey;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Writes the key, text, admin text and then the flag; the private Parcel constructor reads them
   * back in exactly this order, and changing either side alone shifts every value.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.mKey);
    dest.writeString(this.mText);
    dest.writeString(this.mAdminText);
    // The boolean goes into the parcel as one byte, 1 or 0.
    dest.writeByte((byte) (this.mIsOriginalAdvertRequired ? 1 : 0));
  }

  /**
   * Parcelable requires this field; it rebuilds instances through the private Parcel constructor.
   */
  public static final Creator<ClaimReason> CREATOR = new Creator<ClaimReason>() {
    @Override public ClaimReason createFromParcel(Parcel source) {
      return new ClaimReason(source);
    }

    @Override public ClaimReason[] newArray(int size) {
      return new ClaimReason[size];
    }
  };

  private ClaimReason(Parcel in) {
    this.mKey = in.readString();
    this.mText = in.readString();
    this.mAdminText = in.readString();
    // Any non-zero byte reads back as true.
    this.mIsOriginalAdvertRequired = in.readByte() != 0;
  }
}

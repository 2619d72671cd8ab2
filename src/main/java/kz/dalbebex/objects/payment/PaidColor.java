/*
 * Describes one paid colour option: its account key, a comment string, the single-letter value in
 * mGoogleAction, and a success-message string resource. It can be passed as a Parcelable. The
 * public constructor fills the fields from a switch over the four colour keys.
 */
package kz.dalbebex.objects.payment;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.StringDef;
import androidx.annotation.StringRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kz.dalbebex.R;

public class PaidColor implements Parcelable {
    public static final String RED = "color-red";
    public static final String GREEN = "color-green";
    public static final String BLUE = "color-blue";
    public static final String YELLOW = "color-yellow";

    public static final Creator<PaidColor> CREATOR = new Creator<PaidColor>() {
        @Override
        public PaidColor createFromParcel(Parcel in) {
            return new PaidColor(in);
        }

        @Override
        public PaidColor[] newArray(int size) {
            return new PaidColor[size];
        }
    };

    public String mAccountKey;
    public String mAccountComment;
    @StringRes
    public int mColorRes;
    /**
     * Holds a one-letter code per colour, or an empty string for unknown keys.
     */
    public String mGoogleAction;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string fields are written before the int, so this order must stay the same in the
        // Parcel constructor: key, comment, mGoogleAction, mColorRes.
        dest.writeString(mAccountKey);
        dest.writeString(mAccountComment);
        dest.writeString(mGoogleAction);
        dest.writeInt(mColorRes);
    }

    /**
     * The key is kept as given, even when it matches no colour.
     */
    public PaidColor(@ColorName String colorName) {
        mAccountKey = colorName;
        createPaidColorByKey(colorName);
    }

    public String getAccountKey() {
        return mAccountKey;
    }

    public String getAccountComment() {
        return mAccountComment;
    }

    private PaidColor createPaidColorByKey(@ColorName String colorName) {
        // Switching on a String throws NullPointerException for null, so colorName must not be
        // null.
        switch (colorName) {
            case RED:
                mAccountComment = "покрашено в красный цвет через приложение Android";
                mGoogleAction = "R";
                mColorRes = R.string.fragment_payment_list_payment_success_color_red;
                break;
            case GREEN:
                mAccountComment = "покрашено в зелёный цвет через приложение Android";
                mGoogleAction = "G";
                mColorRes = R.string.fragment_payment_list_payment_success_color_green;
                break;
            case BLUE:
                mAccountComment = "покрашено в синий цвет через приложение Android";
                mGoogleAction = "B";
                mColorRes = R.string.fragment_payment_list_payment_success_color_blue;
                break;
            case YELLOW:
                mAccountComment = "покрашено в жёлтый цвет через приложение Android";
                mGoogleAction = "Y";
                mColorRes = R.string.fragment_payment_list_payment_success_color_yellow;
                break;
            // An unknown key gets an empty comment and action code, but still gets the generic
            // payment success string rather than zero.
            default:
                mAccountComment = "";
                mGoogleAction = "";
                mColorRes = R.string.fragment_payment_list_payment_success;
        }
        // The constructor ignores this returned reference, because the fields are already set on
        // the instance.
        return this;
    }

    /**
     * The reads follow the write order exactly. Swapping the string reads would put the comment
     * into mGoogleAction.
     */
    protected PaidColor(Parcel in) {
        mAccountKey = in.readString();
        mAccountComment = in.readString();
        mGoogleAction = in.readString();
        mColorRes = in.readInt();
    }

    /**
     * Source-only retention means lint checks the colour keys at compile time, but the constructor
     * still accepts any string at runtime.
     */
    @StringDef({RED, GREEN, BLUE, YELLOW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ColorName {}
}

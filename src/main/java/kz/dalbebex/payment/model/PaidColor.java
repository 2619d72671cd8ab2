/*
 * Holds the payment data for one paid advert colour: its account key, payment comment, a
 * one-letter analytics action and a success-message string resource. The constructor stores the
 * key and fills the other fields from it through createPaidColorByKey, which switches over the
 * four colour keys. writeToParcel and the Parcel constructor copy the same four fields in the same
 * order, so the object can move between Android components.
 */
package kz.dalbebex.payment.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kz.dalbebex.R;

public class PaidColor implements Parcelable {

    @StringDef({ YELLOW, RED, GREEN, BLUE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ColorName {
    }

    /**
     * "color-yellow" and "color-red" are the same strings as DalbebexService.COLOR_YELLOW and
     * COLOR_RED.
     */
    public static final String YELLOW = "color-yellow";
    public static final String RED = "color-red";
    public static final String GREEN = "color-green";
    public static final String BLUE = "color-blue";

    /**
     * Имя переменной, которая отвечает за идентификатор услуги в AccountsService
     */
    public String mAccountKey;
    /**
     * String-ресурс с сообщением об успешной оплате цвета
     */
    public int mColorRes;
    /**
     * Комментарий при проведении платежа (accountComment в AccountsService)
     */
    public String mAccountComment;
    /**
     * Имя цвета для отправки в Google Analytics.
     * Например, зеленый цвет размещения в цветных - G
     */
    public String mGoogleAction;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // PaidColor(Parcel) reads key, comment, analytics action, then resource in this same
        // order; adding a field means changing both places.
        dest.writeString(mAccountKey);
        dest.writeString(mAccountComment);
        dest.writeString(mGoogleAction);
        dest.writeInt(mColorRes);
    }

    @SuppressLint("ResourceType")
    public PaidColor(@PaidColor.ColorName String accountKey) {
        mAccountKey = accountKey;
        createPaidColorByKey(accountKey);
    }

    public String getAccountKey() {
        return mAccountKey;
    }

    public String getAccountComment() {
        return mAccountComment;
    }

    /**
     * Для каждого цвета создаем соответствующий комментарий при оплате, и ресурс с названием
     * цвета на русском языке
     *
     * @param colorName ключ цвета
     */
    @SuppressLint("ResourceType")
    private PaidColor createPaidColorByKey(@PaidColor.ColorName String colorName) {
        // Example: "color-green" gives action "G" and the green success message; any key outside
        // the four gets an empty comment and action and the generic success message.
        switch (colorName) {
            case YELLOW:
                mAccountComment = "покрашено в жёлтый цвет через приложение Android";
                mGoogleAction = "Y";
                mColorRes = R.string.fragment_payment_list_payment_success_color_yellow;
                break;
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
            default:
                mAccountComment = DalbebexService.EMPTY;
                mGoogleAction = DalbebexService.EMPTY;
                mColorRes = R.string.fragment_payment_list_payment_success;
                break;
        }
        return this;
    }

    /**
     * Restores the fields written by writeToParcel without running the key switch, so the values
     * come only from the parcel.
     */
    protected PaidColor(Parcel in) {
        mAccountKey = in.readString();
        mAccountComment = in.readString();
        mGoogleAction = in.readString();
        mColorRes = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field to rebuild PaidColor instances from a Parcel through the
     * protected constructor.
     */
    public static final Parcelable.Creator<PaidColor> CREATOR = new Parcelable.Creator<PaidColor>() {
        @Override
        public PaidColor createFromParcel(Parcel in) {
            return new PaidColor(in);
        }

        @Override
        public PaidColor[] newArray(int size) {
            return new PaidColor[size];
        }
    };
}

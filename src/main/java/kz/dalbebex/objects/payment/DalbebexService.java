/*
 * Describes a paid service by its account key, comment text, string and drawable resources, and
 * price, and can be passed as a Parcelable. The name-based constructor fills the comment and
 * resources from a fixed switch over the service codes. The price is not set by either constructor
 * and starts at 0 until setPrice is called. A static helper maps numeric API error codes to
 * message resources.
 */
package kz.dalbebex.objects.payment;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringDef;
import androidx.annotation.StringRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.Set;

import kz.dalbebex.R;

/**
 * Paid services.
 */

public class DalbebexService implements Parcelable {

    public static final String EMPTY = "";
    public static final String PAID_AUTO_RE = "paid-auto-re";
    public static final String AUTO_RE = "auto-re";
    public static final String RE = "re";
    public static final String S = "s";
    public static final String HOT = "hot";
    public static final String UP = "up";
    public static final String COLOR = "color";

    public static final Creator<DalbebexService> CREATOR = new Creator<DalbebexService>() {
        @Override
        public DalbebexService createFromParcel(Parcel in) {
            return new DalbebexService(in);
        }

        @Override
        public DalbebexService[] newArray(int size) {
            return new DalbebexService[size];
        }
    };

    /**
     * This set holds up, hot, s and color. The re, auto-re and paid-auto-re codes are not in it.
     */
    public static Set<String> sAllowableCodes = new HashSet<String>() {{
        add(UP);
        add(HOT);
        add(S);
        add(COLOR);
    }};

    public String mAccountKey;
    public String mAccountComment;
    @StringRes
    public int mTitleRes;
    @StringRes
    public int mDescRes;
    @StringRes
    public int mPaymentMessageRes;
    @DrawableRes
    public int mIconRes;
    /**
     * Zero until setPrice is called, because neither non-Parcel constructor assigns it.
     */
    public int mPrice;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the private Parcel constructor field for
        // field: key, comment, title, description, payment message, icon, price.
        dest.writeString(mAccountKey);
        dest.writeString(mAccountComment);
        dest.writeInt(mTitleRes);
        dest.writeInt(mDescRes);
        dest.writeInt(mPaymentMessageRes);
        dest.writeInt(mIconRes);
        dest.writeInt(mPrice);
    }

    /**
     * Every field is taken as given except the price, which stays 0.
     */
    DalbebexService(String accountKey, String accountComment, @StringRes int titleRes,
                  @StringRes int descRes,
                  @StringRes int paymentMessageRes, @DrawableRes int iconRes) {
        mAccountKey = accountKey;
        mAccountComment = accountComment;
        mTitleRes = titleRes;
        mDescRes = descRes;
        mPaymentMessageRes = paymentMessageRes;
        mIconRes = iconRes;
    }

    /**
     * The name is stored as the account key even when it matches no case, and the resources then
     * stay zero.
     */
    DalbebexService(@ServiceName String serviceName) {
        mAccountKey = serviceName;
        createServiceData(serviceName);
    }

    /**
     * Возвращает ресурс со строкой с описанием проблемы.
     *
     * @param errorCode Код ошибки API сервиса
     * @return StringRes
     */
    @StringRes
    public static int getServiceErrorMessageRes(int errorCode) {
        int localizedErrorRes;
        // For example, 103 gives the retry message, 108 gives the advert-not-found message, and
        // 102, 109 or 110 fall through to the general server error.
        switch (errorCode) {
            case 100:
            case 101:
            case 103:
            case 104:
            case 105:
                localizedErrorRes = R.string.fragment_payment_list_server_retry_error;
                break;
            case 106:
            case 107:
            case 108:
            case 111:
                localizedErrorRes = R.string.fragment_payment_list_advert_not_found_error;
                break;
            default:
                localizedErrorRes = R.string.fragment_payment_list_server_error;
        }
        return localizedErrorRes;
    }

    public String getAccountKey() {
        return mAccountKey;
    }

    public String getAccountComment() {
        return mAccountComment;
    }

    public int getTitleRes() {
        return mTitleRes;
    }

    public int getDescRes() {
        return mDescRes;
    }

    public int getIconRes() {
        return mIconRes;
    }

    public int getPrice() {
        return mPrice;
    }

    public void setPrice(int price) {
        mPrice = price;
    }

    private void createServiceData(@ServiceName String serviceName) {
        // Switching on a String throws NullPointerException for null, so serviceName must not be
        // null.
        switch (serviceName) {
            case S:
                mAccountComment = "отмечено флажком «срочно, торг» через приложение Android";
                mTitleRes = R.string.paid_service_title_s;
                mDescRes = R.string.paid_service_descr_s;
                mPaymentMessageRes = R.string.fragment_payment_list_payment_success_srochno;
                mIconRes = R.drawable.ic_services_mark;
                break;
            case UP:
                mAccountComment = "поднято наверх списка через приложение Android";
                mTitleRes = R.string.paid_service_title_up;
                mDescRes = R.string.paid_service_descr_up;
                mPaymentMessageRes = R.string.fragment_payment_list_payment_success_up;
                mIconRes = R.drawable.ic_services_top;
                break;
            case COLOR:
                mAccountComment = "";
                mTitleRes = R.string.paid_service_title_color;
                mDescRes = R.string.paid_service_descr_color;
                // For COLOR the comment is empty and there is no payment message resource, unlike
                // the other named services.
                mPaymentMessageRes = 0;
                mIconRes = R.drawable.ic_services_paint;
                break;
            case HOT:
                mAccountComment = "размещено в горячих через приложение Android";
                mTitleRes = R.string.paid_service_title_hot;
                mDescRes = R.string.paid_service_descr_hot;
                mPaymentMessageRes = R.string.fragment_payment_list_payment_success_hot;
                mIconRes = R.drawable.ic_services_hot;
                break;
            case RE:
                mAccountComment = "продлено на 7 дней через приложение Android";
                mTitleRes = R.string.paid_service_title_re;
                mDescRes = R.string.paid_service_descr_re;
                mPaymentMessageRes = R.string.fragment_payment_list_payment_success_prolong;
                mIconRes = R.drawable.ic_services_prolong;
                break;
            // Any other name, including EMPTY, AUTO_RE and PAID_AUTO_RE, gets an empty comment and
            // zero for every resource.
            default:
                mAccountComment = "";
                mTitleRes = 0;
                mDescRes = 0;
                mPaymentMessageRes = 0;
                mIconRes = 0;
        }
    }

    /**
     * The fields are read in the same order writeToParcel writes them, and the price is restored
     * here as well.
     */
    private DalbebexService(Parcel in) {
        mAccountKey = in.readString();
        mAccountComment = in.readString();
        mTitleRes = in.readInt();
        mDescRes = in.readInt();
        mPaymentMessageRes = in.readInt();
        mIconRes = in.readInt();
        mPrice = in.readInt();
    }

    /**
     * Source-only retention means this only guides lint checks at compile time. Nothing stops
     * other strings from being passed at runtime.
     */
    @StringDef({S, UP, COLOR, HOT, RE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ServiceName {
    }
}

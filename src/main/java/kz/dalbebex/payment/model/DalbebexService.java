/*
 * Describes one paid advert service: a service key decides the payment account key, the payment
 * comment and the string and drawable resources shown to the user, and the object travels between
 * Android components as a Parcelable. The key constructor folds colour keys to one account key
 * through getAccountKey, then fills the resource fields in createServiceData from the original
 * key. Static getServiceIcon and getServiceIconMask map a key to a drawable without needing an
 * instance. Price, title, description and the services map are set afterwards by callers, and
 * writeToParcel and the Parcel constructor mirror each other field by field.
 */
package kz.dalbebex.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import kz.dalbebex.R;

public class DalbebexService implements Parcelable {

    /**
     * SOURCE retention means lint checks these values at compile time only; at runtime any String
     * is accepted and unknown keys fall into the default branches of the switches. RESTORE is not
     * in this set; it appears only as an analytics name.
     */
    @StringDef({TOP_DAY, TOP_3DAY, UP, HOT, RE, COLORS, COLOR, TURBO_SALE, MONTH_SALE,
            WEEK_SALE, FAST_SALE, BASE_SALE, S, TORG, UNSET_S, AUTO_RE, PAID_AUTO_RE,
            UNSET_AUTO_RE, ARCHIVE_RE, COLOR_YELLOW, COLOR_RED, LIMIT_PAY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ServiceName {
    }

    public static final String TOP_DAY = "top-day";
    public static final String TOP_3DAY = "top-3day";
    public static final String UP = "up";
    public static final String HOT = "hot";
    public static final String RE = "re";
    public static final String TURBO_SALE = "turbo-sale";
    public static final String MONTH_SALE = "month-sale";
    public static final String WEEK_SALE = "week-sale";
    public static final String FAST_SALE = "fast-sale";
    public static final String BASE_SALE = "base-sale";
    public static final String S = "s";
    public static final String TORG = "torg";
    public static final String UNSET_S = "unset-s";
    public static final String AUTO_RE = "auto-re";
    public static final String PAID_AUTO_RE = "paid-auto-re";
    public static final String UNSET_AUTO_RE = "unset-auto-re";
    public static final String ARCHIVE_RE = "archive-re";
    public static final String RESTORE = "restore";
    public static final String LIMIT_PAY = "limit-pay";
    public static final String COLORS = "colors";
    public static final String COLOR = "color";
    public static final String COLOR_YELLOW = "color-yellow";
    public static final String COLOR_RED = "color-red";

    /**
     * Android never assigns resource id 0, so this value stands for "no resource" in the icon
     * lookups and the default service data.
     */
    public static final int NO_RES_ID = 0;
    public static final String EMPTY = "";

    /**
     * Имя переменной, которая отвечает за идентификатор услуги в AccountsService
     */
    public String mAccountKey;
    /**
     * Комментарий при проведении платежа (accountComment в AccountsService)
     */
    public String mAccountComment;
    /**
     * String-ресурс с заголовком услуги
     */
    public int mTitleRes;
    /**
     * String-ресурс с описанием услуги
     */
    public int mDescRes;
    /**
     * String-ресурс с сообщением о результате оплаты
     */
    public int mPaymentMessageRes;
    /**
     * Маленькая иконка услуги в виде Drawable-ресурса
     */
    public int mIconRes;
    /**
     * Цена услуги
     */
    public int mPrice;

    /**
     * Set only through the setters and not written to the parcel, so an instance rebuilt from a
     * Parcel has both null.
     */
    private String title = null;
    private String description = null;

    /**
     * Перечисление услуг, содержащихся в упаковке
     */
    private Map<String, String> mServices = new HashMap<>();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in DalbebexService(Parcel) must match this write order exactly; adding a
        // field means changing both places.
        dest.writeString(mAccountKey);
        dest.writeString(mAccountComment);
        dest.writeInt(mTitleRes);
        dest.writeInt(mDescRes);
        dest.writeInt(mPaymentMessageRes);
        dest.writeInt(mIconRes);
        dest.writeInt(mPrice);

        // Writing the count first lets the reader loop exactly that many times; entries go out in
        // HashMap iteration order, which does not matter because the reader puts them back into a
        // map.
        dest.writeInt(mServices.size());
        for (Map.Entry<String, String> entry : mServices.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    /**
     * The field initializer has already created the empty HashMap before this body runs, so the
     * puts below have a map to fill.
     */
    private DalbebexService(Parcel in) {
        mAccountKey = in.readString();
        mAccountComment = in.readString();
        mTitleRes = in.readInt();
        mDescRes = in.readInt();
        mPaymentMessageRes = in.readInt();
        mIconRes = in.readInt();
        mPrice = in.readInt();

        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            mServices.put(key, value);
        }
    }

    /**
     * Example: "colors" gives mAccountKey "color-yellow", while createServiceData still receives
     * "colors" and chooses the colour resources. A null key throws NullPointerException in
     * getAccountKey.
     */
    DalbebexService(@ServiceName String accountKey) {
        mAccountKey = getAccountKey(accountKey);
        createServiceData(accountKey);
    }

    /**
     * Several keys share one drawable; COLORS, COLOR_YELLOW, COLOR_RED, UNSET_AUTO_RE and
     * PAID_AUTO_RE are not listed and get NO_RES_ID. A null key throws NullPointerException, as in
     * any switch on a String.
     */
    public static @DrawableRes
    int getServiceIcon(@ServiceName String serviceName) {
        switch (serviceName) {
            case TOP_DAY:
            case UP:
            case LIMIT_PAY:
                return R.drawable.ic_up_24;
            case TOP_3DAY:
                return R.drawable.ic_rocket_24;
            case HOT:
                return R.drawable.ic_hot_24;
            case RE:
            case ARCHIVE_RE:
            case AUTO_RE:
                return R.drawable.ic_re_24;
            case COLOR:
                return R.drawable.ic_colors_24;
            case TURBO_SALE:
            case MONTH_SALE:
                return R.drawable.ic_turbo_24;
            case BASE_SALE:
            case FAST_SALE:
            case WEEK_SALE:

                return R.drawable.ic_fast_24;
            case S:
            case UNSET_S:
            case TORG:
                return R.drawable.ic_urgent_24;
            default:
                return NO_RES_ID;
        }
    }

    public static @DrawableRes
    int getServiceIconMask(@ServiceName String serviceName) {
        // Covers fewer keys than getServiceIcon: TOP_DAY, LIMIT_PAY, RE, ARCHIVE_RE, AUTO_RE,
        // BASE_SALE and UNSET_S have an icon there but get NO_RES_ID here.
        switch (serviceName) {
            case UP:
                return R.drawable.ic_up_24_mask;
            case TOP_3DAY:
                return R.drawable.ic_rocket_24_mask;
            case HOT:
                return R.drawable.ic_hot_24_mask;
            case COLOR:
                return R.drawable.ic_colors_24_mask;
            case TURBO_SALE:
            case MONTH_SALE:
                return R.drawable.ic_turbo_24_mask;
            case FAST_SALE:
            case WEEK_SALE:
                return R.drawable.ic_fast_24_mask;
            case S:
            case TORG:
                return R.drawable.ic_urgent_24_mask;
            default:
                return NO_RES_ID;
        }
    }

    /**
     * @return имя сервиса для отправки в Google Analytics. Например, сервис размещения в топе Top Day
     * Google Analytics принимает только имя сервиса - top_day
     */
    public String getServiceNameForAnalytics() {
        // Works on the folded account key, so "top-day" gives "top_day", "archive-re" gives
        // "restore", and a service built from "color" gives "color_yellow".
        String serviceName = convertServiceNameIfServiceArchiveRestore(mAccountKey);
        return serviceName.replace('-', '_');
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

    /**
     * createServiceData never sets the price, so it stays 0 until a caller sets it here.
     */
    public void setPrice(int price) {
        this.mPrice = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the live map, so changes a caller makes to it are what writeToParcel later writes.
     */
    public Map<String, String> getServices() {
        return mServices;
    }

    /**
     * Replaces the map reference rather than copying entries; writeToParcel iterates it, so it
     * must not be null when the object is parceled.
     */
    public void setServices(Map<String, String> services) {
        mServices = services;
    }

    /**
     * Для каждого поддерживаемого нами сервиса создает соответствующий комментарий при
     * оплате, ресурсы для заголовка, описания и иконки услуги
     *
     * @param serviceName идентификатор сервиса, определяющий какую услугу мы покупаем
     */
    private void createServiceData(@ServiceName String serviceName) {
        // Keys with no case here, i.e. TOP_3DAY, MONTH_SALE, WEEK_SALE, TORG and PAID_AUTO_RE, get
        // the generic comment and NO_RES_ID for title, description and icon. All four colour keys
        // share one set of resources and an empty comment. UNSET_S and UNSET_AUTO_RE use the
        // disconnected message, S and AUTO_RE the connected one, and the rest the paid one.
        switch (serviceName) {
            case RE:
                mAccountComment = "продлено на 7 дней через приложение Android";
                mTitleRes = R.string.paid_service_title_re;
                mDescRes = R.string.paid_service_descr_re;
                mPaymentMessageRes = R.string.paid;
                mIconRes = R.drawable.ic_re_18;
                break;
            case TOP_DAY:
                mAccountComment = "куплен Top Day пакет через приложение Android";
                mTitleRes = R.string.paid_service_title_top_day;
                mDescRes = R.string.paid_service_descr_sale;
                mPaymentMessageRes = R.string.paid;
                mIconRes = R.drawable.ic_up_18;
                break;
            case COLOR:
            case COLORS:
            case COLOR_YELLOW:
            case COLOR_RED:
                mAccountComment = EMPTY;
                mTitleRes = R.string.paid_service_title_color;
                mDescRes = R.string.paid_service_descr_color;
                mPaymentMessageRes = R.string.paid;
                mIconRes = R.drawable.ic_colors_18;
                break;
            case FAST_SALE:
                mAccountComment = "куплен Fast пакет через приложение Android";
                mTitleRes = R.string.paid_service_title_fast_sale;
                mDescRes = R.string.paid_service_descr_sale;
                mPaymentMessageRes = R.string.paid;
                mIconRes = R.drawable.ic_fast_18;
                break;
            case BASE_SALE:
                mAccountComment = "куплен Base пакет через приложение Android";
                mTitleRes = R.string.paid_service_title_base_sale;
                mDescRes = R.string.paid_service_descr_sale;
                mPaymentMessageRes = R.string.paid;
                mIconRes = R.drawable.ic_fast_18;
                break;
            case TURBO_SALE:
                mAccountComment = "куплен Turbo пакет через приложение Android";
                mTitleRes = R.string.paid_service_title_turbo_sale;
                mDescRes = R.string.paid_service_descr_sale;
                mPaymentMessageRes = R.string.paid;
                mIconRes = R.drawable.ic_turbo_18;
                break;
            case UNSET_S:
                mAccountComment = "убран флажок «срочно, торг» через приложение Android";
                mTitleRes = R.string.paid_service_title_unset_s;
                mDescRes = R.string.paid_service_descr_unset_s;
                mPaymentMessageRes = R.string.disconnected;
                mIconRes = R.drawable.ic_urgent_18;
                break;
            case S:
                mAccountComment = "отмечено флажком «срочно, торг» через приложение Android";
                mTitleRes = R.string.paid_service_title_s;
                mDescRes = R.string.paid_service_descr_s;
                mPaymentMessageRes = R.string.connected;
                mIconRes = R.drawable.ic_urgent_18;
                break;
            case HOT:
                mAccountComment = "размещено в горячих через приложение Android";
                mTitleRes = R.string.paid_service_title_hot;
                mDescRes = R.string.paid_service_descr_hot;
                mPaymentMessageRes = R.string.paid;
                mIconRes = R.drawable.ic_hot_18;
                break;
            case UNSET_AUTO_RE:
                mAccountComment = "выключено автопродление через приложение Android";
                mTitleRes = R.string.paid_service_title_unset_auto_re;
                mDescRes = R.string.paid_service_descr_unset_auto_re;
                mPaymentMessageRes = R.string.disconnected;
                mIconRes = R.drawable.ic_re_18;
                break;
            case AUTO_RE:
                mAccountComment = "включено автопродление через приложение Android";
                mTitleRes = R.string.paid_service_title_auto_re;
                mDescRes = R.string.paid_service_descr_auto_re;
                mPaymentMessageRes = R.string.connected;
                mIconRes = R.drawable.ic_re_18;
                break;
            case ARCHIVE_RE:
                mAccountComment = "восстановлено через приложение Android";
                mTitleRes = R.string.paid_service_title_archive_re;
                mDescRes = R.string.paid_service_descr_archive_re;
                mPaymentMessageRes = R.string.paid;
                mIconRes = R.drawable.ic_re_18;
                break;
            case UP:
                mAccountComment = "поднято наверх списка через приложение Android";
                mTitleRes = R.string.paid_service_title_up;
                mDescRes = R.string.paid_service_descr_up;
                mPaymentMessageRes = R.string.paid;
                mIconRes = R.drawable.ic_up_18;
                break;
            case LIMIT_PAY:
                mAccountComment = "объявление сверх лимита оплачено и опубликовано через приложение Android";
                mTitleRes = R.string.paid_service_title_limit_pay;
                mDescRes = R.string.paid_service_descr_limit_pay;
                mPaymentMessageRes = R.string.paid;
                mIconRes = R.drawable.ic_re_18;
                break;
            default:
                mAccountComment = "оплачена услуга через приложение Android";
                mTitleRes = NO_RES_ID;
                mDescRes = NO_RES_ID;
                mPaymentMessageRes = R.string.paid;
                mIconRes = NO_RES_ID;
                break;
        }
    }


    /**
     * Для сервисов размещения в цветных (color, colors, color-red) возвращает ключ
     * color-yellow, остальные ключи возвращаются без изменений
     */
    private String getAccountKey(@ServiceName String accountKey) {
        // COLOR_YELLOW itself falls through unchanged, so all four colour keys end up as
        // "color-yellow"; any other key, e.g. "archive-re", is returned as given.
        if (accountKey.equals(COLOR) || accountKey.equals(COLORS)
                || accountKey.equals(COLOR_RED)) {
            return COLOR_YELLOW;
        }
        return accountKey;
    }

    private String convertServiceNameIfServiceArchiveRestore(@ServiceName String serviceNameName) {
        // Only "archive-re" is renamed, and only for analytics; mAccountKey itself keeps
        // "archive-re".
        switch (serviceNameName) {
            case ARCHIVE_RE:
                return RESTORE;
            default:
                return serviceNameName;
        }
    }

    @Override
    public int describeContents() {
        // The parcel carries only strings and ints, no file descriptors, so no content flags are
        // reported.
        return 0;
    }

    /**
     * Android looks up this static field to unparcel the class; it is the only route from outside
     * to the private Parcel constructor.
     */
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
}

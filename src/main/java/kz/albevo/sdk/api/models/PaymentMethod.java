/*
 * Holds one payment option as a Parcelable value: a base label plus Kazakh and English labels, a
 * system name, four URLs, a price and an auth flag. Instances come from the public constructor,
 * the nested Builder or a Parcel. The Builder passes every field but hasAuth to the constructor
 * and then sets hasAuth with a setter. The Parcel constructor and writeToParcel must keep the same
 * field order. getLocalizedLabel chooses a label from the locale held by the LocaleHelper
 * singleton, and equals and hashCode compare field by field.
 */
package kz.albevo.sdk.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Locale;

import kz.albevo.sdk.util.LocaleHelper;

public class PaymentMethod implements Parcelable
{
    public static final String LABEL = "label";
    public static final String LABEL_KAZ = "label_kaz";
    public static final String LABEL_ENG = "label_eng";
    public static final String NAME = "name";
    public static final String FORM_URL = "formUrl";
    public static final String DIRECT_URL = "directUrl";
    public static final String SUCCESS_URL = "successUrl";
    public static final String ERROR_URL = "errorUrl";
    public static final String PRICE = "price";
    public static final String HAS_AUTH = "hasAuth";

    public static final int PRICE_INDEFINITE = -1;

    private String mLabel;
    private String mLabelKaz;
    private String mLabelEng;
    private String mName;
    private String mFormUrl;
    private String mDirectUrl;
    private String mSuccessUrl;
    private String mErrorUrl;
    private int mPrice;
    private boolean mHasAuth;

    /**
     * mHasAuth is not a parameter, so it stays false here until setHasAuth is called, as
     * Builder.build does.
     */
    public PaymentMethod(String label, String labelKaz, String labelEng, String name, String formUrl, String directUrl,
                         String successUrl, String errorUrl, int price)
    {
        mLabel = label;
        mLabelKaz = labelKaz;
        mLabelEng = labelEng;
        mName = name;
        mFormUrl = formUrl;
        mDirectUrl = directUrl;
        mSuccessUrl = successUrl;
        mErrorUrl = errorUrl;
        mPrice = price;
    }

    /**
     * Reads fields in exactly the order and types that writeToParcel writes them. Reordering or
     * adding a field on only one side shifts every later read, so both methods must change
     * together. The auth flag comes back as a byte, and only the value 1 gives true.
     */
    protected PaymentMethod(Parcel in)
    {
        mLabel = in.readString();
        mLabelKaz = in.readString();
        mLabelEng = in.readString();
        mName = in.readString();
        mFormUrl = in.readString();
        mDirectUrl = in.readString();
        mSuccessUrl = in.readString();
        mErrorUrl = in.readString();
        mPrice = in.readInt();
        mHasAuth = in.readByte() == 1;
    }

    /**
     * Get label for paymentMethod
     *
     * @return label
     */
    public String getLabel()
    {
        return mLabel;
    }

    /**
     * Get locale specific label for paymentMethod
     *
     * @return locale specific label
     */
    public String getLocalizedLabel()
    {
        // The locale is read from the singleton on every call, so the same object can return
        // different labels if the app locale changes between calls.
        final Locale locale = LocaleHelper.getInstance().getLocale();
        if (LocaleHelper.LOCALE_RU.equals(locale))
        {
            return mLabel;
        }
        else if (LocaleHelper.LOCALE_KZ.equals(locale))
        {
            // TextUtils.isEmpty treats null and "" alike. For example, with the Kazakh locale and
            // mLabelKaz set to "", the base mLabel is returned.
            if (TextUtils.isEmpty(mLabelKaz))
            {
                return mLabel;
            }
            return mLabelKaz;
        }
        else if (LocaleHelper.LOCALE_EN.equals(locale))
        {
            // Same fallback as the Kazakh branch: a null or empty English label gives mLabel
            // instead.
            if (TextUtils.isEmpty(mLabelEng))
            {
                return mLabel;
            }
            return mLabelEng;
        }
        // A locale matching none of the three constants also gets mLabel. The result can still be
        // null, because no branch replaces a null base label.
        return mLabel;
    }

    /**
     * Get system name for paymentMethod
     *
     * @return system name
     */
    public String getName()
    {
        return mName;
    }

    /**
     * Get url to payment form.
     *
     * @return url to form
     */
    public String getFormUrl()
    {
        return mFormUrl;
    }

    /**
     * Set payment method need authorization
     *
     * @param hasAuth true when need auth
     */
    public void setHasAuth(boolean hasAuth)
    {
        mHasAuth = hasAuth;
    }

    /**
     * Get price for payment method
     *
     * @return price
     */
    public int getPrice()
    {
        return mPrice;
    }

    /**
     * Set price for payment method
     *
     * @param price price
     */
    public void setPrice(int price)
    {
        this.mPrice = price;
    }

    /**
     * Creates PaymentMethod instances from a parcel
     */
    public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>()
    {
        // Android calls this to rebuild an instance from a Parcel. The work is delegated to the
        // protected Parcel constructor, so the read order lives in one place.
        @Override
        public PaymentMethod createFromParcel(Parcel in)
        {
            return new PaymentMethod(in);
        }

        @Override
        public PaymentMethod[] newArray(int size)
        {
            // Returns an array of the requested size with every slot null.
            return new PaymentMethod[size];
        }
    };

    @Override
    public int describeContents()
    {
        // 0 means the parcelled form holds no file descriptors; every field is a string, an int or
        // a byte.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Field order here is the wire format read back by the Parcel constructor. mHasAuth is
        // written as a single byte, 1 or 0.
        dest.writeString(mLabel);
        dest.writeString(mLabelKaz);
        dest.writeString(mLabelEng);
        dest.writeString(mName);
        dest.writeString(mFormUrl);
        dest.writeString(mDirectUrl);
        dest.writeString(mSuccessUrl);
        dest.writeString(mErrorUrl);
        dest.writeInt(mPrice);
        dest.writeByte((byte) (mHasAuth ? 1 : 0));
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain PaymentMethod.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        PaymentMethod that = (PaymentMethod) o;

        // Strings are compared with null treated as a value of its own. mDirectUrl is compared only
        // when this side's value is non-null.
        if (!TextUtils.equals(mLabel, that.mLabel))
        {
            return false;
        }
        if (!TextUtils.equals(mLabelKaz, that.mLabelKaz))
        {
            return false;
        }
        if (!TextUtils.equals(mLabelEng, that.mLabelEng))
        {
            return false;
        }
        if (!TextUtils.equals(mName, that.mName))
        {
            return false;
        }
        if (!TextUtils.equals(mFormUrl, that.mFormUrl))
        {
            return false;
        }
        if (mDirectUrl != null && !mDirectUrl.equals(that.mDirectUrl))
        {
            return false;
        }
        if (!TextUtils.equals(mSuccessUrl, that.mSuccessUrl))
        {
            return false;
        }
        if (!TextUtils.equals(mErrorUrl, that.mErrorUrl))
        {
            return false;
        }
        if (mPrice != that.mPrice)
        {
            return false;
        }
        return mHasAuth == that.mHasAuth;

    }

    @Override
    public int hashCode()
    {
        // mDirectUrl is left out because equals ignores it when this side's value is null.
        int result = mLabel != null ? mLabel.hashCode() : 0;
        // Each step multiplies by 31 and adds the next field's hash, with 0 for null. int overflow
        // simply wraps, which is expected for hashing.
        result = 31 * result + (mLabelKaz != null ? mLabelKaz.hashCode() : 0);
        result = 31 * result + (mLabelEng != null ? mLabelEng.hashCode() : 0);
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mFormUrl != null ? mFormUrl.hashCode() : 0);
        result = 31 * result + (mSuccessUrl != null ? mSuccessUrl.hashCode() : 0);
        result = 31 * result + (mErrorUrl != null ? mErrorUrl.hashCode() : 0);
        // The price is added as a raw int, so PRICE_INDEFINITE contributes -1 directly.
        result = 31 * result + mPrice;
        result = 31 * result + (mHasAuth ? 1 : 0);
        return result;
    }

    /**
     * Collects field values through chained setters. Unset strings stay null, the price stays 0
     * and hasAuth stays false. build can be called repeatedly, and each call creates a new
     * PaymentMethod from the values set so far.
     */
    public static class Builder
    {
        private String mLabel;
        private String mLabelKaz;
        private String mLabelEng;
        private String mName;
        private String mFormUrl;
        private String mDirectUrl;
        private String mSuccessUrl;
        private String mErrorUrl;
        private int mPrice;
        private boolean mHasAuth;

        public Builder setLabel(String label)
        {
            mLabel = label;
            return this;
        }

        public Builder setLabelKaz(String labelKaz)
        {
            mLabelKaz = labelKaz;
            return this;
        }

        public Builder setLabelEng(String labelEng)
        {
            mLabelEng = labelEng;
            return this;
        }

        public Builder setName(String name)
        {
            mName = name;
            return this;
        }

        public Builder setFormUrl(String formUrl)
        {
            mFormUrl = formUrl;
            return this;
        }

        public Builder setDirectUrl(String directUrl)
        {
            mDirectUrl = directUrl;
            return this;
        }

        public Builder setSuccessUrl(String successUrl)
        {
            mSuccessUrl = successUrl;
            return this;
        }

        public Builder setErrorUrl(String errorUrl)
        {
            mErrorUrl = errorUrl;
            return this;
        }

        public Builder setPrice(int price)
        {
            mPrice = price;
            return this;
        }

        public Builder setHasAuth(boolean hasAuth)
        {
            mHasAuth = hasAuth;
            return this;
        }

        public PaymentMethod build()
        {
            final PaymentMethod paymentMethod = new PaymentMethod(mLabel, mLabelKaz, mLabelEng, mName, mFormUrl,
                                                                  mDirectUrl, mSuccessUrl, mErrorUrl, mPrice);
            // The constructor has no hasAuth parameter, so the flag is applied after construction.
            // Without this line every built instance would report false.
            paymentMethod.setHasAuth(mHasAuth);
            return paymentMethod;
        }
    }
}

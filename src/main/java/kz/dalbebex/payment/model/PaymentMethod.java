/*
 * Describes one payment option as the server sends it: a label, a name, a payment form URL,
 * success and error redirect URLs, a price and an auth flag. Jackson fills the fields through the
 * JSON keys named by the constants below. The object travels between Android components as a
 * Parcelable, and the write and read orders must match field by field. Code that follows redirects
 * can ask isSuccess and isError whether a URL ends the payment, and getIconRes picks a drawable
 * from the name.
 */
package kz.dalbebex.payment.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Set;

import kz.dalbebex.R;

/**
 * Unknown keys in the server JSON are skipped instead of failing the whole mapping.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentMethod implements Parcelable {

    public final static String    NAME_ACCOUNT         = "account";
    public final static String    NAME_CABINET         = "cabinet";

    private static final String PAYMENT_METHOD_ONLINE = "online";
    /**
     * Name values that getIconRes maps to their own icons.
     */
    private static final String PAYMENT_METHOD_CLOUD_PAYMENTS = "cloud-payments";
    private static final String PAYMENT_METHOD_KASPIBANK = "kaspibank";
    private static final String PAYMENT_METHOD_QIWI_WALLET = "qiwi-wallet";

    /**
     * These keys are the JSON property names the fields below are bound to.
     */
    public static final String LABEL = "label";
    public static final String NAME = "name";
    public static final String FORM_URL = "formUrl";
    public static final String SUCCESS_URL = "successUrl";
    public static final String ERROR_URL = "errorUrl";
    /**
     * Query parameter whose truthy value makes isSuccess reject an otherwise matching redirect.
     */
    private static final String ERROR_PARAMETER = "error";
    public static final String PRICE = "price";
    public static final String HAS_AUTH = "hasAuth";


    @JsonProperty(LABEL)
    private String              mLabel;
    @JsonProperty(NAME)
    private String              mName;
    @JsonProperty(FORM_URL)
    private String              mFormUrl;
    @JsonProperty(SUCCESS_URL)
    private String              mSuccessUrl;
    @JsonProperty(ERROR_URL)
    private String              mErrorUrl;
    @JsonProperty(PRICE)
    private int                 mPrice;
    @JsonProperty(HAS_AUTH)
    private boolean             mHasAuth;

    /**
     * Empty constructor so Jackson can create the object before setting its fields.
     */
    public PaymentMethod() { }

    public PaymentMethod(String label, String name, String formUrl, String successUrl,
                         String errorUrl, int price, boolean hasAuth) {
        mLabel = label;
        mName = name;
        mFormUrl = formUrl;
        mSuccessUrl = successUrl;
        mErrorUrl = errorUrl;
        mPrice = price;
        mHasAuth = hasAuth;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    protected PaymentMethod(Parcel in) {
        mLabel = in.readString();
        mName = in.readString();
        mFormUrl = in.readString();
        mSuccessUrl = in.readString();
        mErrorUrl = in.readString();
        mPrice = in.readInt();
        // The flag is stored as a byte, 1 for true and 0 for false.
        mHasAuth = in.readByte() == 1;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getName() {
        return mName;
    }

    public String getNameForAnalytics() {
        // Dashes become underscores, so "qiwi-wallet" is reported as "qiwi_wallet".
        return mName.replace('-', '_');
    }

    public String getFormUrl() {
        return mFormUrl;
    }

    public String getSuccessUrl() {
        return mSuccessUrl;
    }

    public String getErrorUrl() {
        return mErrorUrl;
    }

    public boolean hasAuth() {
        return mHasAuth;
    }

    public int getPrice() {
        return mPrice;
    }

    public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel in) {
            return new PaymentMethod(in);
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLabel);
        dest.writeString(mName);
        dest.writeString(mFormUrl);
        dest.writeString(mSuccessUrl);
        dest.writeString(mErrorUrl);
        dest.writeInt(mPrice);
        dest.writeByte((byte) (mHasAuth ? 1 : 0));
    }

    public int getIconRes() {
        // Any other name, such as "online", gets the generic wallet icon.
        switch (getName()) {
            case PAYMENT_METHOD_QIWI_WALLET:
                return R.drawable.ic_qiwi;
            case PAYMENT_METHOD_KASPIBANK:
                return R.drawable.ic_kaspi;
            case PAYMENT_METHOD_CLOUD_PAYMENTS:
                return R.drawable.ic_bank_card;
            default:
                return R.drawable.ic_wallet;
        }
    }

    /**
     * A redirect counts as an error when its host and path equal those of the stored error URL and
     * every query parameter of the error URL has the same value in the redirect; extra parameters
     * on the redirect are ignored.
     */
    public boolean isError(String url) {
        if ( null == mErrorUrl ) {
            return false;
        }

        Uri lErrorUrl = Uri.parse(mErrorUrl);
        Uri lRedirectUrl = Uri.parse(url);

        if (lErrorUrl.getHost().equals(lRedirectUrl.getHost()) &&
                lErrorUrl.getPath().equals(lRedirectUrl.getPath())) {
            boolean isError = true;
            Set<String> lErrorUrlParametersSet = lErrorUrl.getQueryParameterNames();

            // Once a parameter differs, isError stays false for the rest of the loop. For example,
            // with an error URL on path /fail carrying code=1, a redirect to the same host and
            // path with code=1&x=2 gives true, while one with code=2 gives false.
            for (String lErrorUrlParameter : lErrorUrlParametersSet) {
                if (isError && lErrorUrl.getQueryParameter(lErrorUrlParameter).equals(
                        lRedirectUrl.getQueryParameter(lErrorUrlParameter))) {
                isError = true;
                } else {
                    isError = false;
                }
            }

            return isError;
        }

        return false;
    }

    /**
     * Only the path is compared with the stored success URL, not the host, and a redirect whose
     * error parameter reads as true is not a success. For example, /done?error=true fails, while
     * /done and /done?error=false pass.
     */
    public boolean isSuccess(String url) {
        if ( null == mSuccessUrl ) {
            return false;
        }

        Uri lSuccessUrl = Uri.parse(mSuccessUrl);
        Uri lRedirectUrl = Uri.parse(url);

        return lSuccessUrl.getPath().equals(lRedirectUrl.getPath()) &&
               !lRedirectUrl.getBooleanQueryParameter(ERROR_PARAMETER, false);
    }
}

/*
 * Holds one payment option: a label, a name, a form URL, optional success and error URLs, and an
 * integer price. It is Parcelable, so instances can travel inside a Bundle or Intent.
 * writeToParcel writes the six fields in a fixed order, and the Parcel constructor reads them back
 * in that same order. CREATOR is the hook the framework uses to rebuild objects from a Parcel.
 */
package kz.dalbebex.objects.payment;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PaymentMethod implements Parcelable {

    public static final String LABEL = "label";

    public static final String NAME = "name";

    public static final String FORM_URL = "formUrl";

    public static final String SUCCESS_URL = "successUrl";

    public static final String ERROR_URL = "errorUrl";

    public static final String PRICE = "price";

    public static final String NAME_CABINET = "cabinet";

    private String mLabel;

    private String mName;

    private String mFormUrl;

    private String mSuccessUrl;

    private String mErrorUrl;

    private int mPrice;

    public PaymentMethod(@NonNull String label, @NonNull String name, @NonNull String formUrl,
                         @Nullable String successUrl, @Nullable String errorUrl, int price) {
        mLabel = label;
        mName = name;
        mFormUrl = formUrl;
        mSuccessUrl = successUrl;
        mErrorUrl = errorUrl;
        mPrice = price;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering one side without the
     * other shifts every later value. A null success or error URL survives the trip because Parcel
     * string read and write both allow null.
     */
    protected PaymentMethod(Parcel in) {
        mLabel = in.readString();
        mName = in.readString();
        mFormUrl = in.readString();
        mSuccessUrl = in.readString();
        mErrorUrl = in.readString();
        mPrice = in.readInt();
    }

    @NonNull
    public String getLabel() {
        return mLabel;
    }

    @NonNull
    public String getName() {
        return mName;
    }

    @NonNull
    public String getFormUrl() {
        return mFormUrl;
    }

    @Nullable
    public String getSuccessUrl() {
        return mSuccessUrl;
    }

    @Nullable
    public String getErrorUrl() {
        return mErrorUrl;
    }

    public int getPrice() {
        return mPrice;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only strings and an int, with no file descriptors.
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
    }

    /**
     * The Parcelable mechanism finds this through a public static final field named CREATOR, so
     * the name and modifiers must stay as they are.
     */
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
}

/*
 * Accepts a non-null string whose length is at least the limit in ValueValidator's mValue. With a
 * limit of 2, an empty string and a single character fail.
 */
package kz.albevo.sdk.api.models.validators;

import android.os.Parcel;

public class LengthMinValidator extends ValueValidator {

    public static final String LENGTH_MIN_VALIDATOR = "lengthmin";

    public static final Creator<LengthMinValidator> CREATOR = new Creator<LengthMinValidator>() {
        @Override
        public LengthMinValidator createFromParcel(Parcel in) {
            return new LengthMinValidator(in);
        }

        @Override
        public LengthMinValidator[] newArray(int size) {
            return new LengthMinValidator[size];
        }
    };

    public LengthMinValidator(double value) {
        super(value);
        // The name reads like lengthmin(2.0), which is also the key NameValidator uses for
        // equality.
        mName = LENGTH_MIN_VALIDATOR + "(" + value + ")";
    }

    public LengthMinValidator(Parcel in) {
        super(in);
    }

    @Override
    public boolean isValid(String value) {
        return value != null && value.length() >= this.mValue;
    }

    @Override
    double defaultInvalidValue() {
        // Double.MIN_VALUE is the smallest positive double, not the most negative one.
        return Double.MIN_VALUE;
    }
}

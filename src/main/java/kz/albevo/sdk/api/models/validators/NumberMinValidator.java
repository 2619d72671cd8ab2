/*
 * Accepts a non-empty string whose value from ValidatorHelper.signedNumeric is at least the limit
 * in mValue. Null and empty strings fail before parsing.
 */
package kz.albevo.sdk.api.models.validators;

import android.os.Parcel;

public class NumberMinValidator extends ValueValidator {

    public static final String NUMBER_MIN_VALIDATOR = "numbermin";

    public static final Creator<NumberMinValidator> CREATOR = new Creator<NumberMinValidator>() {
        @Override
        public NumberMinValidator createFromParcel(Parcel in) {
            return new NumberMinValidator(in);
        }

        @Override
        public NumberMinValidator[] newArray(int size) {
            return new NumberMinValidator[size];
        }
    };

    public NumberMinValidator(double value) {
        super(value);
        mName = NUMBER_MIN_VALIDATOR + "(" + value + ")";
    }

    public NumberMinValidator(Parcel in) {
        super(in);
    }

    @Override
    public boolean isValid(String value) {
        if (value == null || value.length() == 0) return false;
        double number = ValidatorHelper.signedNumeric(value);
        // Double.MIN_VALUE is excluded first, so with a limit of 0.0 that tiny positive result
        // still fails even though it lies above the limit. With the same limit, a parsed 3.0
        // passes and -1.0 fails.
        return number != Double.MIN_VALUE && number >= this.mValue;
    }

    @Override
    double defaultInvalidValue() {
        return Double.MIN_VALUE;
    }
}

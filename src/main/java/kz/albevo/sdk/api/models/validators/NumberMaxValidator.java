/*
 * Accepts a non-empty string whose value, as read by ValidatorHelper.signedNumeric, is at most the
 * limit in mValue. Null and empty strings return false before any parsing.
 */
package kz.albevo.sdk.api.models.validators;

import android.os.Parcel;

public class NumberMaxValidator extends ValueValidator {

    public static final String NUMBER_MAX_VALIDATOR = "numbermax";

    public static final Creator<NumberMaxValidator> CREATOR = new Creator<NumberMaxValidator>() {
        @Override
        public NumberMaxValidator createFromParcel(Parcel in) {
            return new NumberMaxValidator(in);
        }

        @Override
        public NumberMaxValidator[] newArray(int size) {
            return new NumberMaxValidator[size];
        }
    };

    public NumberMaxValidator(double value) {
        super(value);
        mName = NUMBER_MAX_VALIDATOR + "(" + value + ")";
    }

    public NumberMaxValidator(Parcel in) {
        super(in);
    }

    @Override
    public boolean isValid(String value) {
        if (value == null || value.length() == 0) return false;
        double number = ValidatorHelper.signedNumeric(value);
        // A result equal to Double.MIN_VALUE is rejected whatever the limit. Otherwise, with a
        // limit of 100.0, a parsed 100.0 passes and 100.5 fails.
        return number != Double.MIN_VALUE && number <= this.mValue;
    }

    @Override
    double defaultInvalidValue() {
        return Double.MAX_VALUE;
    }
}

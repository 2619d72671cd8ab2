/*
 * Accepts a non-null string whose length is at most the limit held in ValueValidator's mValue.
 * With a limit of 5, five characters pass and six fail.
 */
package kz.albevo.sdk.api.models.validators;

import android.os.Parcel;

public class LengthMaxValidator extends ValueValidator {

    public static final String LENGTH_MAX_VALIDATOR = "lengthmax";

    public static final Creator<LengthMaxValidator> CREATOR = new Creator<LengthMaxValidator>() {
        @Override
        public LengthMaxValidator createFromParcel(Parcel in) {
            return new LengthMaxValidator(in);
        }

        @Override
        public LengthMaxValidator[] newArray(int size) {
            return new LengthMaxValidator[size];
        }
    };

    public LengthMaxValidator(double value) {
        super(value);
        // The limit is a double, so the name reads like lengthmax(5.0). Since NameValidator
        // compares names only, two validators with the same limit are equal.
        mName = LENGTH_MAX_VALIDATOR + "(" + value + ")";
    }

    public LengthMaxValidator(Parcel in) {
        super(in);
    }

    @Override
    public boolean isValid(String value) {
        return value != null && value.length() <= this.mValue;
    }

    @Override
    public double defaultInvalidValue() {
        return Double.MAX_VALUE;
    }
}

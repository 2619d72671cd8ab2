/*
 * Accepts strings that ValidatorHelper.isNumber approves with the flags false and true; it differs
 * from IntegerValidator only in that third argument. Its name float, set in the no-arg
 * constructor, is what NameValidator parcels and compares for equality.
 */
package kz.albevo.sdk.api.models.validators;

import android.os.Parcel;

public class FloatValidator extends NameValidator {

    public static final String FLOAT_VALIDATOR = "float";

    public static final Creator<FloatValidator> CREATOR = new Creator<FloatValidator>() {
        @Override
        public FloatValidator createFromParcel(Parcel in) {
            return new FloatValidator(in);
        }

        @Override
        public FloatValidator[] newArray(int size) {
            return new FloatValidator[size];
        }
    };

    public FloatValidator() {
        mName = FLOAT_VALIDATOR;
    }

    public FloatValidator(Parcel in) {
        super(in);
    }

    @Override
    public boolean isValid(String value) {
        return ValidatorHelper.isNumber(value, false, true);
    }
}

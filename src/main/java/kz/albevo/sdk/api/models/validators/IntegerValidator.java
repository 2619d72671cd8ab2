/*
 * Accepts strings that ValidatorHelper.isNumber approves with both flags false; FloatValidator
 * makes the same call with the third flag true. Its name integer is set by the no-arg constructor
 * and restored from a Parcel by NameValidator, which also uses it for equality.
 */
package kz.albevo.sdk.api.models.validators;

import android.os.Parcel;

public class IntegerValidator extends NameValidator {

    public static final String INTEGER_VALIDATOR = "integer";

    public static final Creator<IntegerValidator> CREATOR = new Creator<IntegerValidator>() {
        @Override
        public IntegerValidator createFromParcel(Parcel in) {
            return new IntegerValidator(in);
        }

        @Override
        public IntegerValidator[] newArray(int size) {
            return new IntegerValidator[size];
        }
    };

    public IntegerValidator() {
        mName = INTEGER_VALIDATOR;
    }

    public IntegerValidator(Parcel in) {
        super(in);
    }

    @Override
    public boolean isValid(String value) {
        return ValidatorHelper.isNumber(value, false, false);
    }
}

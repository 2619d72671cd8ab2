/*
 * Rejects null and any string that is empty after trim(), which strips leading and trailing
 * characters up to the space code point. A value of only spaces or tabs fails, while a single
 * visible character passes. Its name is notempty.
 */
package kz.albevo.sdk.api.models.validators;

import android.os.Parcel;

public class NotEmptyValidator extends NameValidator {

    public static final String NOT_EMPTY_VALIDATOR = "notempty";
    public static final Creator<NotEmptyValidator> CREATOR = new Creator<NotEmptyValidator>() {
        @Override
        public NotEmptyValidator createFromParcel(Parcel in) {
            return new NotEmptyValidator(in);
        }

        @Override
        public NotEmptyValidator[] newArray(int size) {
            return new NotEmptyValidator[size];
        }
    };

    public NotEmptyValidator() {
        mName = NOT_EMPTY_VALIDATOR;
    }

    public NotEmptyValidator(Parcel in) {
        super(in);
    }

    @Override
    public boolean isValid(String value) {
        return value != null && value.trim().length() > 0;
    }
}

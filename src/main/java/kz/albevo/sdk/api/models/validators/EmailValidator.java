/*
 * Checks a string against Android's Patterns.EMAIL_ADDRESS. matches() requires the whole string to
 * fit the pattern, so text around an address fails. Null and empty strings are rejected before
 * matching. The name email is set by the no-arg constructor and restored by the Parcel one.
 */
package kz.albevo.sdk.api.models.validators;

import android.os.Parcel;
import android.util.Patterns;

public class EmailValidator extends NameValidator {

    public static final String EMAIL_VALIDATOR = "email";

    public static final Creator<EmailValidator> CREATOR = new Creator<EmailValidator>() {
        @Override
        public EmailValidator createFromParcel(Parcel in) {
            return new EmailValidator(in);
        }

        @Override
        public EmailValidator[] newArray(int size) {
            return new EmailValidator[size];
        }
    };

    public EmailValidator() {
        mName = EMAIL_VALIDATOR;
    }

    public EmailValidator(Parcel in) {
        super(in);
    }

    @Override
    public boolean isValid(String value) {
        return value != null && value.length() > 0 && Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }
}

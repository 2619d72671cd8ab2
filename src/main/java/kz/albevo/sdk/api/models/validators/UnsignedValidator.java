/*
 * Rejects null and any string containing a minus sign anywhere, not just at the start, so -5 and
 * 5-3 both fail. An empty string passes because it contains no minus. Its name is unsigned.
 */
package kz.albevo.sdk.api.models.validators;

import android.os.Parcel;

public class UnsignedValidator extends NameValidator {

    public static final String UNSIGNED_VALIDATOR = "unsigned";
    private static final CharSequence UNSIGNED_CHAR = "-";
    public static final Creator<UnsignedValidator> CREATOR = new Creator<UnsignedValidator>() {
        @Override
        public UnsignedValidator createFromParcel(Parcel in) {
            return new UnsignedValidator(in);
        }

        @Override
        public UnsignedValidator[] newArray(int size) {
            return new UnsignedValidator[size];
        }
    };

    public UnsignedValidator() {
        mName = UNSIGNED_VALIDATOR;
    }

    public UnsignedValidator(Parcel in) {
        super(in);
    }

    @Override
    public boolean isValid(String value) {
        return value != null && !value.contains(UNSIGNED_CHAR);
    }
}

/*
 * Accepts a string only when the whole of it is a real calendar date in year-month-day form.
 * Parsing is strict, so impossible days such as a 31st in a 30-day month fail, and null, empty and
 * malformed input all return false.
 */
package kz.albevo.sdk.api.models.validators;

import android.os.Parcel;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateValidator extends NameValidator {

    public static final String DATE_VALIDATOR = "date";

    public static final Creator<DateValidator> CREATOR = new Creator<DateValidator>() {
        @Override
        public DateValidator createFromParcel(Parcel in) {
            return new DateValidator(in);
        }

        @Override
        public DateValidator[] newArray(int size) {
            return new DateValidator[size];
        }
    };

    public DateValidator() {
        mName = DATE_VALIDATOR;
    }

    public DateValidator(Parcel in) {
        super(in);
    }

    @Override
    public boolean isValid(String value) {
        if (value == null || value.length() < 0) return false;
        boolean valid = false;
        try {
            // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
            // Locale.US keeps parsing independent of the device's locale, and non-lenient mode
            // stops overflowing days from rolling into the next month.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            formatter.setLenient(false);
            // Parsing from position 0 and checking the end position, so trailing characters
            // after a valid date are rejected.
            ParsePosition position = new ParsePosition(0);
            Date date = formatter.parse(value, position);
            valid = date != null && position.getIndex() == value.length();
        } catch (Exception ignored) {
        }
        return valid;
    }
}

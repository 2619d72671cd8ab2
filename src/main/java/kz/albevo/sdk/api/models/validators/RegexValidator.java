/*
 * Accepts a string only if the whole of it matches the regular expression given at construction.
 * The expression travels through a Parcel after the name. The compiled Pattern is built lazily on
 * the first isValid call and cached, so it is never parceled and is rebuilt after unparceling.
 */
package kz.albevo.sdk.api.models.validators;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Pattern;

public class RegexValidator extends NameValidator {

    public static final String REGEX_VALIDATOR = "regex";

    public static final Parcelable.Creator<RegexValidator> CREATOR = new Parcelable.Creator<RegexValidator>() {
        public RegexValidator createFromParcel(Parcel parcel) {
            return new RegexValidator(parcel);
        }

        public RegexValidator[] newArray(int size) {
            return new RegexValidator[size];
        }
    };

    protected final String mValue;
    private Pattern mPattern;

    public RegexValidator(String regex) {
        if (regex == null) throw new IllegalArgumentException("Regex pattern cannot be null");
        mValue = regex;
        // The regex is part of the name, so NameValidator treats two validators with the same
        // expression as equal. An invalid expression is not caught here; instead Pattern.compile
        // throws on the first isValid call.
        mName = REGEX_VALIDATOR + "(" + regex + ")";
    }

    public RegexValidator(Parcel parcel) {
        super(parcel);
        mValue = parcel.readString();
    }

    @Override
    public boolean isValid(String value) {
        if (value == null) return false;
        if (mPattern == null) mPattern = Pattern.compile(mValue);
        return mPattern.matcher(value).matches();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mValue);
    }

    public String getValue() {
        return mValue;
    }
}

/*
 * Base for validators whose only parceled and compared state is a name string. Subclasses set
 * mName in their no-arg constructors. Their Parcel constructors call super(in) first so the name
 * is read before any extra fields, as RegexValidator does. equals checks instanceof rather than
 * the exact class, so any two validators with the same name are equal.
 */
package kz.albevo.sdk.api.models.validators;

import android.os.Parcel;

public abstract class NameValidator implements Validator {

    protected String mName;

    public NameValidator() {

    }

    public NameValidator(Parcel in) {
        mName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return mName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NameValidator)) return false;
        NameValidator that = (NameValidator) o;
        return (mName != null ? mName.equals(that.mName) : that.mName == null);
    }

    @Override
    public int hashCode() {
        return mName != null ? mName.hashCode() : 0;
    }
}

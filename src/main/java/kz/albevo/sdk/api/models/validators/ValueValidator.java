/*
 * Abstract base for validators that carry one double threshold on top of the inherited name state.
 * The value arrives in one of three ways: passed directly, read from a Parcel after the parent's
 * fields, or parsed from a string through ValidatorHelper, with a fallback chosen by the subclass.
 */
package kz.albevo.sdk.api.models.validators;

import android.os.Parcel;

public abstract class ValueValidator extends NameValidator {

    protected final double mValue;

    public ValueValidator(double value) {
        mValue = value;
    }

    /**
     * The parent's fields are read before the double, in the same order writeToParcel writes them;
     * changing either order alone would misread the Parcel.
     */
    public ValueValidator(Parcel in) {
        super(in);
        mValue = in.readDouble();
    }

    ValueValidator(String param) {
        double paramValue = ValidatorHelper.signedNumeric(param);
        // An unparseable param comes back as INVALID_RESULT, and the subclass's
        // defaultInvalidValue is stored in its place.
        mValue = (paramValue == ValidatorHelper.INVALID_RESULT) ? defaultInvalidValue() : (paramValue);
        mName = "";
    }

    abstract double defaultInvalidValue();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(mValue);
    }

    public double getValue() {
        return mValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ValueValidator)) return false;
        if (!super.equals(o)) return false;

        ValueValidator that = (ValueValidator) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, and hashCode folds
        // the same bit pattern, which keeps equals and hashCode consistent.
        return Double.compare(that.mValue, mValue) == 0;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        long temp = Double.doubleToLongBits(mValue);
        return 31 * result + (int) (temp ^ (temp >>> 32));
    }
}

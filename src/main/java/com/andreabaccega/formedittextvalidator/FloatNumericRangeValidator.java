/*
 * Accepts an EditText's text only when it parses as a double within the inclusive integer bounds
 * min to max; text that does not parse, such as "abc", is rejected instead of throwing.
 */
package com.andreabaccega.formedittextvalidator;

import android.widget.EditText;

public class FloatNumericRangeValidator extends Validator {

    private int min;
    private int max;

    public FloatNumericRangeValidator(String emptyErrorString, final int min, final int max) {
        super(emptyErrorString);
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean isValid(EditText et) {
        try {
            double number = Double.parseDouble(et.getText().toString());
            return number >= min && number <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}

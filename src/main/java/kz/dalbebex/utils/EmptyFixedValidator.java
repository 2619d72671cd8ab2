/*
 * Form validator that accepts an EditText only when its text is not exactly empty; whitespace-only
 * text passes, and the error message goes to Validator.
 */
package kz.dalbebex.utils;

import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

public class EmptyFixedValidator extends Validator {

    public EmptyFixedValidator(String emptyErrorString) {
        super(emptyErrorString);
    }

    @Override
    public boolean isValid(EditText et) {
        return !et.getText().toString().equals("");
    }
}

/*
 * Strips edited numeric text down to digits and writes back the result of Util.getFormattedText
 * once the text is longer than three characters.
 */
package kz.dalbebex.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

import kz.dalbebex.utils.Util;

public class DecimalSpacesTextWatcher implements TextWatcher {

    boolean mSelfChanged = false;

    @Override
    public void afterTextChanged(Editable editable) {
        String v = editable.toString().replaceAll("[^0-9 ]+", "").replaceAll(
                " ", "");

        // Replacing the text below fires afterTextChanged again, and this flag makes that nested
        // call return at once instead of recursing.
        if(mSelfChanged) {
            return;
        }

        // The threshold checks the edited length before stripping, so "12a" (length 3) is written
        // back as plain "12".
        String formated = editable.length() > 3 ? Util.getFormattedText(v) : v;

        mSelfChanged = true;
        if(formated != null) {
            editable.replace(0, editable.length(), formated, 0,
                    formated.length());
        }
        mSelfChanged = false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }
}

package kz.dalbebex.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

import kz.dalbebex.utils.Util;

public class PriceTextWatcher implements TextWatcher {

    boolean mSelfChanged = false;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps only digits and spaces, then drops the spaces, so the formatter receives plain
        // digits.
        String str = s.toString().replaceAll("[^0-9 ]+","");
        str = str.replaceAll(" ","");
        // The check uses the raw text length, including spaces, not the cleaned digits. Example:
        // "1 234" is 5 characters and gets formatted.
        if (s.length() > 3) {
            //Format the number as the user types it.
            // If this textwatcher is modifying the field too, we need to make it stop
            // for the moment, to prevent recursive calls.
            if (!mSelfChanged) {
                str = Util.getFormattedText(str);
                //Use a flag to prevent on modifying when this modification is in progress.
                mSelfChanged = true;
                s.replace(0, s.length(), str, 0, str.length());
                //Release flag so this TextWatcher starts working again
                mSelfChanged = false;
            }
        }
    }
}

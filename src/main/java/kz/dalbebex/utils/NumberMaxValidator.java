/*
 * Checks that an EditText's trimmed text, read as a whole number, is at most a fixed limit. Blank
 * text passes, and text that cannot be parsed is logged and fails.
 */
package kz.dalbebex.utils;

import android.util.Log;
import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

public class NumberMaxValidator extends Validator {

   long maxNumber;
   public NumberMaxValidator(String customErrorMessage, long maxNumber) {
      super(customErrorMessage);
      this.maxNumber = maxNumber;
   }

   @Override
   public boolean isValid(EditText et) {
      String number = et.getText().toString().trim();
      if (number.equals("")) { // Don't check empty strings.
         return true;
      }
      long longNumber = 0;
      try {
         // Text with a dot is parsed as a double and cast to int, which drops the fraction, so
         // "7.9" is compared as 7.
         if (number.contains(".")) {
            longNumber = (int) Double.parseDouble(number);
         } else {
            longNumber = Integer.parseInt(number);
         }
      } catch (Exception e) {
         Log.e("isValid", "r: " + e.toString());
         return false;
      }
      return longNumber <= maxNumber;
   }
}

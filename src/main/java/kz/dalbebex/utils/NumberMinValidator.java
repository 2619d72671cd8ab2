/*
 * Checks that an EditText's trimmed text, parsed as an int, is at least a fixed minimum, and lets
 * blank text pass.
 */
package kz.dalbebex.utils;

import android.util.Log;
import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

public class NumberMinValidator extends Validator {

   long minNumber;
   public NumberMinValidator(String customErrorMessage, long minNumber) {
      super(customErrorMessage);
      this.minNumber = minNumber;
   }

   @Override
   public boolean isValid(EditText et) {
      String number = et.getText().toString().trim();
      if (number.equals("")) { // Don't check empty strings.
         return true;
      }
      long longNumber = 0;
      try {
         // Decimal text or text outside int range throws here and is rejected, so "3.5" fails even
         // when the minimum is 1.
         longNumber = Integer.parseInt(number);
      } catch (Exception e) {
         Log.e("isValid", "r: " + e.toString());
         return false;
      }
      return longNumber >= minNumber;
   }
}

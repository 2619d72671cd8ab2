/*
 * Package-private numeric helpers shared by the validators: a character-by-character number check,
 * and a parse that signals failure through a sentinel value.
 */
package kz.albevo.sdk.api.models.validators;

class ValidatorHelper {
    /**
     * Accepts an optional leading '-', which is refused when isUnsigned, followed by digits. When
     * isFloat is set, at most one '.' is also allowed. Null, empty, "-" alone and "." alone give
     * false; "-1.5" passes as a float and "1.2.3" fails at its second dot.
     */
    static boolean isNumber(String str, boolean isUnsigned, boolean isFloat) {
        boolean isNumber = true;
        int len;
        if (str != null && (len = str.length()) >= 1) {
            int index = 0;
            int decimalCount = 0;
            char char0 = str.charAt(0);
            if (char0 == '-') {
                if (isUnsigned || len == 1) {
                    return false;
                }
                index = 1;
            } else if (len == 1 && char0 == '.') {
                return false;
            }
            for (; index < len; index++) {
                char charAt = str.charAt(index);
                if (charAt < '0' || charAt > '9') {
                    // decimalCount++ is a post-increment, so the first '.' is compared as 0 and
                    // passes, while a second '.' is compared as 1 and ends the scan.
                    if (!isFloat || charAt != '.' || decimalCount++ > 0) {
                        isNumber = false;
                        break;
                    }
                }
            }
        } else {
            isNumber = false;
        }
        return isNumber;
    }

    /**
     * When parsing fails it returns Double.MIN_VALUE, which is the same value as INVALID_RESULT,
     * so callers detect failure by comparing against that constant.
     */
    static double signedNumeric(String str) {
        try {
            return Double.parseDouble(str);
        } catch (NumberFormatException e) {
        }
        return Double.MIN_VALUE;
    }

    static final double INVALID_RESULT = Double.MIN_VALUE;
}

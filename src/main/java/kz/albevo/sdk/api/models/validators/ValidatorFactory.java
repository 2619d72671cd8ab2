/*
 * Turns a validator spec string such as "lengthmax(20)" into a Validator and caches it in a static
 * map shared by every factory instance. getValidatorByName first looks up the exact spec in the
 * cache. On a miss it splits off any argument in parentheses, matches the bare name without regard
 * to case, and builds the matching validator. It caches the result under the full spec before
 * returning it. A spec that yields no validator raises ValidatorUnrecognizedException and is not
 * cached.
 */
package kz.albevo.sdk.api.models.validators;

import java.util.WeakHashMap;

import kz.albevo.sdk.util.Utils;

public class ValidatorFactory {
    /**
     * Fallback handed to Utils.convertToDouble; a converted argument exactly equal to this value
     * is treated as unusable.
     */
    private final static double INVALID_DOUBLE = -1.0;

    public final static String VALIDATOR_NAME = "name";

    /**
     * WeakHashMap holds its String keys weakly, so an entry can disappear once nothing else
     * references the key string, and the next call for that spec builds a new validator.
     */
    private static WeakHashMap<String, Validator> sValidators = new WeakHashMap<String, Validator>();

    public Validator getValidatorByName(String validatorName) throws ValidatorUnrecognizedException {
        if (Utils.isEmpty(validatorName)) {
            throw new IllegalArgumentException("Name cannot be null or 0 length");
        }

        // The cache key is the spec exactly as passed, so "Integer" and "integer" get separate
        // entries even though both build an IntegerValidator.
        Validator validator = sValidators.get(validatorName);
        if (validator != null) {
            return validator;
        }

        // cache key is the full name, including the argument in parentheses
        String fullName = validatorName;
        String value = null;
        // For "numbermin(5)" the '(' sits at index 9, value becomes "5" and validatorName becomes
        // "numbermin". A '(' with no ')' after it makes substring throw
        // StringIndexOutOfBoundsException. Without '(' value stays null.
        int index = validatorName.indexOf("(");
        if (index >= 0) {
            value = validatorName.substring(index + 1, validatorName.lastIndexOf(")"));
            validatorName = validatorName.substring(0, index);
        }

        if ("integer".equalsIgnoreCase(validatorName)) {
            validator = new IntegerValidator();
        } else if ("unsigned".equalsIgnoreCase(validatorName)) {
            validator = new UnsignedValidator();
        } else if ("float".equalsIgnoreCase(validatorName)) {
            validator = new FloatValidator();
        } else if ("date".equalsIgnoreCase(validatorName)) {
            validator = new DateValidator();
        } else if ("email".equalsIgnoreCase(validatorName)) {
            validator = new EmailValidator();
        } else if ("notempty".equalsIgnoreCase(validatorName)) {
            validator = new NotEmptyValidator();
        } else if ("regex".equalsIgnoreCase(validatorName)) {
            validator = new RegexValidator(value);
        } else if ("numbermin".equalsIgnoreCase(validatorName)) {
            // Each numeric kind leaves validator null when the conversion yields INVALID_DOUBLE,
            // and the spec then falls through to the unrecognized branch below.
            Double doubleValue = Utils.convertToDouble(value, INVALID_DOUBLE);
            if (doubleValue != INVALID_DOUBLE) {
                validator = new NumberMinValidator(doubleValue);
            }
        } else if ("numbermax".equalsIgnoreCase(validatorName)) {
            Double doubleValue = Utils.convertToDouble(value, INVALID_DOUBLE);
            if (doubleValue != INVALID_DOUBLE) {
                validator = new NumberMaxValidator(doubleValue);
            }
        } else if ("lengthmin".equalsIgnoreCase(validatorName)) {
            Double doubleValue = Utils.convertToDouble(value, INVALID_DOUBLE);
            if (doubleValue != INVALID_DOUBLE) {
                validator = new LengthMinValidator(doubleValue);
            }
        } else if ("lengthmax".equalsIgnoreCase(validatorName)) {
            Double doubleValue = Utils.convertToDouble(value, INVALID_DOUBLE);
            if (doubleValue != INVALID_DOUBLE) {
                validator = new LengthMaxValidator(doubleValue);
            }
        }

        if (validator != null) {
            sValidators.put(fullName, validator);
        } else {
            throw new ValidatorUnrecognizedException("Unrecognized validator: " + fullName);
        }
        return validator;
    }
}

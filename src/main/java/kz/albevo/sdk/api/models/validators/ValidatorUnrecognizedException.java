/*
 * Checked exception raised by ValidatorFactory for a spec it cannot turn into a validator; each
 * constructor only forwards to Exception.
 */
package kz.albevo.sdk.api.models.validators;

public class ValidatorUnrecognizedException extends Exception {
    public ValidatorUnrecognizedException(String message) {
        super(message);
    }

    public ValidatorUnrecognizedException(String message, Throwable cause) {
        super(message, cause);
    }

    public ValidatorUnrecognizedException(Throwable cause) {
        super(cause);
    }
}

package kz.albevo.sdk.api.models.exceptions;

/**
 * Thrown or logged when a model has no translation for the current locale.
 */
public class TranslationNotFoundException extends Exception {

    public TranslationNotFoundException(String message) {
        super(message);
    }
}

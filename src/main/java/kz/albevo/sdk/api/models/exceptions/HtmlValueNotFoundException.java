package kz.albevo.sdk.api.models.exceptions;

/**
 * Thrown when a descriptor has no html value for the requested key.
 */
public class HtmlValueNotFoundException extends Exception {

    public HtmlValueNotFoundException(String message) {
        super(message);
    }
}

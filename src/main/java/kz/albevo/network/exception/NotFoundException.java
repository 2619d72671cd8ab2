package kz.albevo.network.exception;

/**
 * The requested resource does not exist (HTTP 404) or the answer had no usable content.
 */
public class NotFoundException extends Exception {

    public NotFoundException(String detailMessage) {
        super(detailMessage);
    }
}

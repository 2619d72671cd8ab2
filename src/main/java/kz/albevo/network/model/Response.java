package kz.albevo.network.model;

@Deprecated
public class Response<T> {

    /**
     * Returns whether this response is considered successful.
     */
    public boolean isSuccess() {
        // Success depends only on the exception; a successful response may still carry a null
        // result.
        return exception == null;
    }


    /**
     * Parsed response, or null in the case of error.
     */
    public final T result;

    /**
     * Exception if occurred
     */
    public final Exception exception;

    /**
     * Creates a successful response.
     */
    public Response(T result) {
        this.result = result;
        this.exception = null;
    }

    /**
     * Creates an error response.
     */
    public Response(Exception exception) {
        this.result = null;
        this.exception = exception;
    }


    /**
     * Callback interface for delivering parsed responses.
     */
    public interface Listener<T> {
        /**
         * Called when a response is received.
         */
        void onResponse(Response<T> result, Exception exception);
    }
}

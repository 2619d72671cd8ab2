package kz.dalbebex.api.response;

/**
 * Result of a request: either the parsed result or the error that stopped it.
 */
public class Response<T> {

    private final T mResult;
    private final Throwable mException;

    /**
     * Creates a successful response; the result may still be null.
     */
    public Response(T result) {
        mResult = result;
        mException = null;
    }

    /**
     * Creates an error response.
     */
    public Response(Throwable exception) {
        mResult = null;
        mException = exception;
    }

    /**
     * Success depends only on the error being absent.
     */
    public boolean isSuccess() {
        return mException == null;
    }

    /**
     * @return the parsed result, or {@code null} for an error response
     */
    public T getResult() {
        return mResult;
    }

    /**
     * @return the error, or {@code null} for a successful response
     */
    public Throwable getException() {
        return mException;
    }
}

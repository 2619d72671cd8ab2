package kz.albevo.network.request;

import kz.albevo.network.internal.DefaultRetryPolicy;

/**
 * POST request with a low priority and a retry policy suited to slow uploads.
 */
public abstract class AbsMultipartRequest<T> extends AbsJsonRequest<T> {

    /**
     * 120 * 1000 = 120000 ms, two minutes.
     */
    private static final int DEFAULT_TIMEOUT_MS = 120 * 1000;
    private static final int DEFAULT_RETRY_COUNT = 0;

    public AbsMultipartRequest(String url) {
        super(Method.POST, url);
        // multipart requests get a long timeout and no retries
        setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS,
                DEFAULT_RETRY_COUNT, 0.0F));
    }

    @Override
    public Priority getPriority() {
        return Priority.LOW;
    }

    @Override
    public String getBodyContentType() {
        // multipart body shouldn't have content-type header
        return null;
    }
}

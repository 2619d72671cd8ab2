/*
 * Holds one raw HTTP result: the status code, body bytes, header map, a not-modified flag and the
 * network time, all fixed at construction. Equality and hashing cover all five fields and compare
 * body bytes by content through Arrays, so two responses with identical bytes in different arrays
 * are equal and hash alike.
 */
package kz.albevo.network.model;

import java.util.Arrays;
import java.util.Map;

public class NetworkResponse {

    private final int mStatusCode;
    private final byte[] mData;
    private final Map<String, String> mHeaders;
    private final boolean mNotModified;
    private final long mNetworkTime;


    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified, long networkTime) {
        mStatusCode = statusCode;
        mData = data;
        mHeaders = headers;
        mNotModified = notModified;
        mNetworkTime = networkTime;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public byte[] getData() {
        return mData;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public boolean isNotModified() {
        return mNotModified;
    }

    public long getNetworkTime() {
        return mNetworkTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NetworkResponse that = (NetworkResponse) o;

        if (mStatusCode != that.mStatusCode) return false;
        if (mNotModified != that.mNotModified) return false;
        if (mNetworkTime != that.mNetworkTime) return false;
        if (!Arrays.equals(mData, that.mData)) return false;
        return mHeaders.equals(that.mHeaders);
    }

    @Override
    public int hashCode() {
        int result = mStatusCode;
        result = 31 * result + Arrays.hashCode(mData);
        result = 31 * result + mHeaders.hashCode();
        result = 31 * result + (mNotModified ? 1 : 0);
        // Folds the 64-bit time into an int by XORing its high and low halves, the same mixing
        // Long.hashCode uses. For example, a time of 1 gives 1, and a time of 2^32 also gives 1.
        result = 31 * result + (int) (mNetworkTime ^ (mNetworkTime >>> 32));
        return result;
    }

    /**
     * Names the status codes this library checks for. They are standard HTTP values, and 423 is
     * given an inactive-account meaning here.
     */
    public static final class StatusCode {
        //  available statuses
        public static final int OK = 200;
        public static final int NOT_MODIFIED = 304;
        public static final int UNAUTHORIZED = 401;
        public static final int NOT_FOUND = 404;
        public static final int FORBIDDEN = 403;
        public static final int ACCOUNT_NOT_ACTIVATED = 423;
    }
}

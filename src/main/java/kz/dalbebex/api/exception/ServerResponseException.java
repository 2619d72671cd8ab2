/*
 * Checked exception for server errors that carries an API error code, an HTTP status code and the
 * raw response map. The shorter constructors chain down to two full ones, one with a cause and one
 * without, filling missing codes with -1 and missing raw data with null, so callers can test for
 * -1 to see which values were known.
 */
package kz.dalbebex.api.exception;

import java.util.Map;

/**
 * Error returned by the server, with API error code and HTTP status code
 */
public class ServerResponseException extends Exception {

    private final int mApiErrorCode;
    private final int mServerStatusCode;
    private final Map<String, Object> mRaw;

    public ServerResponseException(String detailMessage) {
        this(detailMessage, -1);
    }

    public ServerResponseException(String detailMessage, int errorCode) {
        this(detailMessage, errorCode, -1);
    }

    public ServerResponseException(String detailMessage, int errorCode, int serverCode) {
        this(detailMessage, errorCode, serverCode, null);
    }

    /**
     * rawData is a raw Map and goes into the Map<String, Object> field with no check of its
     * entries' types.
     */
    public ServerResponseException(String detailMessage, int errorCode, int serverCode, Map rawData) {
        super(detailMessage);
        mApiErrorCode = errorCode;
        mServerStatusCode = serverCode;
        mRaw = rawData;
    }

    /**
     * For example, new ServerResponseException("fail", cause) ends with error code -1, status code
     * -1 and raw null.
     */
    public ServerResponseException(String detailMessage, Throwable throwable) {
        this(detailMessage, throwable, -1);
    }

    public ServerResponseException(String detailMessage, Throwable throwable, int errorCode) {
        this(detailMessage, throwable, errorCode, -1);
    }

    public ServerResponseException(String detailMessage, Throwable throwable, int errorCode, int serverCode) {
        this(detailMessage, throwable, errorCode, serverCode, null);
    }

    public ServerResponseException(String detailMessage, Throwable throwable, int errorCode, int serverCode, Map rawData) {
        super(detailMessage, throwable);
        mApiErrorCode = errorCode;
        mServerStatusCode = serverCode;
        mRaw = rawData;
    }

    /**
     * @return error code или -1
     */
    public int getApiErrorCode() {
        return mApiErrorCode;
    }

    /**
     * @return код ошибки или -1, если ошибка не является ошибкой сервера от HTTP
     */
    public int getServerStatusCode() {
        return mServerStatusCode;
    }

    /**
     * @return сырые данные с сервера или {@code null}
     */
    public Map<String, Object> getRaw() {
        return mRaw;
    }
}

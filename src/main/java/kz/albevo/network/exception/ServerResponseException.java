package kz.albevo.network.exception;

import java.util.Map;

import kz.albevo.network.model.NetworkResponse;

/**
 * Error returned by the server, with API error code and HTTP status code.
 */
public class ServerResponseException extends Exception {

    /**
     * -1 means the value was not supplied.
     */
    private final int mApiErrorCode;
    private final int mServerStatusCode;
    private final Map<?, ?> mRaw;

    public ServerResponseException(String detailMessage) {
        this(detailMessage, -1);
    }

    public ServerResponseException(String detailMessage, int errorCode) {
        this(detailMessage, errorCode, -1);
    }

    public ServerResponseException(String detailMessage, int errorCode, int serverCode) {
        this(detailMessage, errorCode, serverCode, null);
    }

    public ServerResponseException(String detailMessage, int errorCode, int serverCode, Map<?, ?> rawData) {
        super(detailMessage);
        mApiErrorCode = errorCode;
        mServerStatusCode = serverCode;
        mRaw = rawData;
    }

    public ServerResponseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        mApiErrorCode = -1;
        mServerStatusCode = -1;
        mRaw = null;
    }

    /**
     * @return error code или -1
     */
    public int getApiErrorCode() {
        return mApiErrorCode;
    }

    /**
     * @return HTTP-код ответа или -1, если ошибка найдена не по HTTP-статусу
     */
    public int getServerStatusCode() {
        return mServerStatusCode;
    }

    /**
     * @return сырые данные с сервера или {@code null}
     */
    public Map<?, ?> getRaw() {
        return mRaw;
    }

    /**
     * The message as the server sent it.
     */
    public String getServerMessage() {
        return getMessage();
    }

    /**
     * True for a 304 answer: the data has not changed since the last request.
     */
    public boolean isNotModified() {
        return mServerStatusCode == NetworkResponse.StatusCode.NOT_MODIFIED;
    }
}

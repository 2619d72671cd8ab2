package kz.albevo.network.exception;

import java.util.Map;

/**
 * Ошибка аутентификации: сервер не принял учётные данные.
 */
public class AuthenticationException extends Exception {

    /**
     * -1 means the value was not supplied.
     */
    private int mApiErrorCode = -1;
    private int mServerStatusCode = -1;
    private String mErrorText;
    private Map<?, ?> mRaw;

    public AuthenticationException(String detailMessage) {
        super(detailMessage);
    }

    public AuthenticationException(String detailMessage, int errorCode, int serverCode, String errorText, Map<?, ?> raw) {
        super(detailMessage);
        mApiErrorCode = errorCode;
        mServerStatusCode = serverCode;
        mErrorText = errorText;
        mRaw = raw;
    }

    /**
     * @return код ошибки или -1
     */
    public int getApiErrorCode() {
        return mApiErrorCode;
    }

    /**
     * @return HTTP-код ответа или -1
     */
    public int getServerStatusCode() {
        return mServerStatusCode;
    }

    /**
     * @return текст ошибки или {@code null}
     */
    public String getApiErrorText() {
        return mErrorText;
    }

    /**
     * @return полные данные от сервера либо {@code null}
     */
    public Map<?, ?> getApiRawData() {
        return mRaw;
    }

    /**
     * Prefers the server's error text; falls back to the detail message when absent.
     */
    @Override
    public String getLocalizedMessage() {
        return mErrorText != null ? mErrorText : super.getLocalizedMessage();
    }
}

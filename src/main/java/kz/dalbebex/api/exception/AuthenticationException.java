package kz.dalbebex.api.exception;

import java.util.Map;

/**
 * Ошибка методов аутентификации / регистрации.!
 */
public class AuthenticationException extends Exception {

    /**
     * -1 means the server supplied no error code, as with the message-only constructor.
     */
    private int mApiErrorCode = -1;
    private String mErrorText;
    private Map<String, Object> mRaw;


    public AuthenticationException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * raw may be null when the response data could not be fully parsed.
     */
    public AuthenticationException(String detailMessage, int errorCode, String errorText, Map<String, Object> raw) {
        super(detailMessage);
        mApiErrorCode = errorCode;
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
     * @return текст ошибки или {@code null}
     */
    public String getApiErrorText() {
        return mErrorText;
    }

    /**
     * @return полные данные от сервера либо {@code null},
     *  если data запроса не была полностью разобрана
     */
    public Map<String, Object> getApiRawData() {
        return mRaw;
    }

    /**
     * Prefers the server's error text so the user sees the API message; falls back to the detail
     * message when absent.
     */
    @Override
    public String getLocalizedMessage() {
        return mErrorText != null ? mErrorText : super.getLocalizedMessage();
    }
}

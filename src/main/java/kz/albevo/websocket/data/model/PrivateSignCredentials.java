/*
 * Mutable holder for an info string and a sign string, both null until set; the key constants name
 * the two values.
 */
package kz.albevo.websocket.data.model;

/**
 * WebSocket private sign session model
 */
public class PrivateSignCredentials {

    public static final String INFO_KEY = "info";

    public static final String SIGN_KEY = "sign";

    private String mInfo;

    private String mSign;

    public String getInfo() {
        return mInfo;
    }

    public String getSign() {
        return mSign;
    }

    public void setInfo(String info) {
        mInfo = info;
    }

    public void setSign(String sign) {
        mSign = sign;
    }

    @Override
    public String toString() {
        // Prints sign before info, unquoted, so unset values appear as null.
        return "{" +
                " sign = " + mSign  +
                ", info = " + mInfo  +
                "}";
    }
}

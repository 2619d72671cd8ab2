/*
 * Immutable pair of a token and its timestamp, both kept as plain strings set only by the
 * constructor; the constants give their key names.
 */
package kz.albevo.websocket.data.model;

public class WebSocketToken {

    public static final String TOKEN = "token";
    public static final String TIMESTAMP = "time";

    private String mToken;
    private String mTimestamp;

    public WebSocketToken(String token, String timestamp) {
        mToken = token;
        mTimestamp = timestamp;
    }

    public String getToken() {
        return mToken;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    @Override
    public String toString() {
        // Single-quotes both values; nulls print as null.
        return "WebSocketToken{" +
                "mToken='" + mToken + '\'' +
                ", mTimestamp='" + mTimestamp + '\'' +
                '}';
    }
}

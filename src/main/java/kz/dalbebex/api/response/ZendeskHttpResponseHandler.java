/*
 * Turns JSON HTTP replies into one onResponse callback for subclasses, with either the response
 * object or an exception. A JSON object reply counts as success only when its status field is
 * "ok"; status "error" becomes a ServerException whose text joins the server's message and email
 * lines, and any other status or parse error is passed on as the exception. Array or string
 * replies and failures carry no object.
 */
package kz.dalbebex.api.response;

import android.support.annotation.Nullable;

import com.loopj.android.http.JsonHttpResponseHandler;

import kz.dalbebex.utils.Loggi;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZendeskHttpResponseHandler extends JsonHttpResponseHandler {

    private static final String TAG = "DalbebexHttpResponseHandler";

    private static final String STATUS_KEY = "status";
    private static final String OK_KEY = "ok";
    private static final String ERROR_KEY = "error";
    private static final String MESSAGE_KEY = "message";
    private static final String EMAIL_KEY = "email";

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        onResponse(null, null);
    }

    /**
     * Errors from processResponse are logged with the raw body and handed to onResponse, so the
     * caller gets them through the callback instead of a thrown exception.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            onResponse(processResponse(response), null);
        } catch (ServerException | JSONException | IllegalArgumentException e) {
            Loggi.e(TAG, "Error in processing response [" + response + "]");
            onResponse(null, e);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        onResponse(null, null);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // TODO: add proper processing of response
        onResponse(null, new Exception(responseString));
    }

    /**
     * Uses the JSON body as the message when there is one, otherwise wraps the Throwable as the
     * cause.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // TODO: add proper processing of response
        onResponse(null, errorResponse != null ? new Exception(errorResponse.toString()) : new Exception(throwable));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        // TODO: add proper processing of response

        onResponse(null, new Exception(errorResponse.toString()));
    }

    private JSONObject processResponse(JSONObject response) throws JSONException, ServerException {
        // getString throws JSONException when status is missing, which onSuccess reports like
        // other parse errors.
        String statusObject = response.getString(STATUS_KEY);
        if(OK_KEY.equals(statusObject)) {
            return response;
        } else if (ERROR_KEY.equals(statusObject)) {
            // The message key must hold a JSONObject; inside it, message and email are optional
            // arrays, e.g. {"message":{"message":["a"],"email":["b"]}} yields the text "a\nb\n".
            JSONObject message = response.getJSONObject(MESSAGE_KEY);

            StringBuilder serverMessages = new StringBuilder();
            JSONArray messageStrings = message.optJSONArray(MESSAGE_KEY);

            if(messageStrings != null) {
                for(int i = 0; i < messageStrings.length(); i++) {
                    serverMessages.append(messageStrings.get(i)).append('\n');
                }
            }

            JSONArray emailStrings = message.optJSONArray(EMAIL_KEY);

            if(emailStrings != null) {
                for(int i= 0; i < emailStrings.length(); i++) {
                    serverMessages.append(emailStrings.get(i)).append('\n');
                }
            }


            // todo: add more error checking processing here (no such key, etc)
            throw new ServerException(serverMessages.toString());
        }
        // Reached for any status other than "ok" and "error", e.g. "pending".
        throw new IllegalArgumentException("status has to be \"error\" or \"ok\", but status =" + statusObject);
    }

    public abstract void onResponse(@Nullable JSONObject response, @Nullable Exception exception);

    /**
     * Signals a reply whose status was "error"; its message holds the collected server lines.
     */
    public static class ServerException extends Exception {

        public ServerException() {
        }

        public ServerException(String detailMessage) {
            super(detailMessage);
        }

        public ServerException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public ServerException(Throwable throwable) {
            super(throwable);
        }
    }
}

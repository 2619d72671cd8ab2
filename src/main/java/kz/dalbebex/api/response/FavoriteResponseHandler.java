package kz.dalbebex.api.response;

import android.support.annotation.Nullable;

import com.loopj.android.http.JsonHttpResponseHandler;

import kz.dalbebex.api.ApiParser;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles favorites responses
 */
public abstract class FavoriteResponseHandler extends JsonHttpResponseHandler {

    /**
     * Array and plain string bodies carry nothing parsed here, so both report neither result nor
     * error.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        onResponse(null, null);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Only a JSON object body is parsed into a FavoriteResponse.
        onResponse(processResponse(response), null);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        onResponse(null, null);
    }

    /**
     * The raw response text becomes the error message; responseString may be null, giving a null
     * message.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // TODO: add proper processing of response
        onResponse(null, new Exception(responseString));
    }

    /**
     * If the failure arrives with no JSON body, errorResponse is null and the error message is
     * null.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // TODO: add proper processing of response
        onResponse(null, new Exception(errorResponse != null ? errorResponse.toString() : null));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        // TODO: add proper processing of response

        onResponse(null, new Exception(errorResponse.toString()));
    }

    private FavoriteResponse processResponse(JSONObject response) {
        return ApiParser.getFavoriteResponse(response);
    }

    /**
     * Both arguments may be null at once, as on array or string success.
     */
    public abstract void onResponse(@Nullable FavoriteResponse response, @Nullable Exception exception);

}

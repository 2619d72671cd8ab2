/*
 * Static wrapper around one shared loopj AsyncHttpClient that sends requests to paths under the
 * app's base URL and handles JSON responses. Asynchronous methods check connectivity first and,
 * when offline, show a toast and call the handler's onFinish without sending anything. The token
 * flow fetches a token once, keeps it in a static field and sends it as an X-Token header,
 * fetching a new one and repeating the request when the server reports code 102. Blocking methods
 * run on the calling thread through the underlying Apache client, append appId and appKey pairs to
 * the caller's parameter list and return the raw HttpResponse.
 */
package kz.dalbebex.utils;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kz.dalbebex.R;
import kz.dalbebex.api.request.MultipartRequest;
import kz.dalbebex.includes.Defines;
import kz.dalbebex.includes.Helper;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {

    private static final String TAG = "HttpClient";

    /**
     * Charset name used both for form-encoding query strings in createUri and for the form body in
     * postSync.
     */
    private static final String UTF_8 = "utf-8";
    /**
     * Value of the JSON "code" field, not an HTTP status, that getWithToken treats as an expired
     * token and answers by fetching a new one.
     */
    public static final int TOKEN_EXPIRED_CODE = 102;
    /**
     * HTTP 401 Unauthorized status value.
     */
    public static final int AUTHORIZATION_CODE = 401;

    /**
     * Every method here uses this one client, so basic-auth credentials and the X-Token header set
     * on it stay on it for later requests; the arguments turn the no-response workaround off and
     * use ports 80 and 443 for http and https.
     */
    private static AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
    /**
     * Cached X-Token value; null until requestToken succeeds, after which getWithToken reuses it
     * on every call.
     */
    private static String token;

    /**
     * Blocking GET on the calling thread that skips the online check; it appends appId and appKey
     * to the caller's list, so that list grows on each call, and sends all pairs as the query
     * string.
     */
    @WorkerThread
    public static HttpResponse get(String url, List<NameValuePair> params) throws IOException, URISyntaxException {
        params.addAll(generateKeys());
        URI uri = createUri(getBaseUrl(url), params);
        HttpGet request = new HttpGet(uri);
        return client.getHttpClient().execute(request);
    }

    /**
     * Asynchronous GET of a path relative to the base URL; offline, only the toast and onFinish
     * happen, so neither onSuccess nor onFailure is called.
     */
    public static void get(String url, JsonHttpResponseHandler responseHandler) {
        Loggi.d("GET", "URL = " + url);
        if (Util.isOnline()) {
            client.get(getBaseUrl(url), responseHandler);
        } else {
            Util.showNetworkErrorToast();
            responseHandler.onFinish();
        }
    }

    /**
     * Unlike get, the url is used as given, without the base URL prefix, and is not logged.
     */
    public static void getAjax(String url, JsonHttpResponseHandler responseHandler) {
        if (Util.isOnline()) {
            client.get(url, responseHandler);
        } else {
            Util.showNetworkErrorToast();
            responseHandler.onFinish();
        }
    }

    /**
     * Same request as getAjax, with the absolute url logged first.
     */
    public static void getComplex(String url, JsonHttpResponseHandler responseHandler) {
        Loggi.d("GET COMPLEX", "URL = " + url);
        if (Util.isOnline()) {
            client.get(url, responseHandler);
        } else {
            Util.showNetworkErrorToast();
            responseHandler.onFinish();
        }
    }

    public static void getWithBasic(Context context, String url, JsonHttpResponseHandler responseHandler, RequestParams params) {
        if (Util.isOnline()) {
            // Credentials come from Helper for the given context and remain set on the shared
            // client after this call.
            client.setBasicAuth(Helper.getUserEmail(context), Helper.getUserPassword(context));
            client.get(getBaseUrl(url), params, responseHandler);
        } else {
            Util.showNetworkErrorToast();
            responseHandler.onFinish();
        }
    }

    /**
     * Asynchronous GET carrying the cached token; without a token it first fetches one, and
     * requestToken re-enters here once it has stored it, so each path ends in a single onFinish on
     * the caller's handler.
     */
    public static void getWithToken(final Context context, final String url, final JsonHttpResponseHandler handler) {
        if (Util.isOnline()) {
            if (token == null) {
                requestToken(context, url, handler);
            } else {
                // addHeader stores the header on the shared client, so later requests made through
                // it send it too.
                client.addHeader("X-Token", token);
                client.get(getBaseUrl(url), new JsonHttpResponseHandler() {
                    // Set when an expired token triggers a new token request, so this request's
                    // onFinish does not finish the caller's handler; the token request or the
                    // repeated request does that instead.
                    private boolean retrying;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // A body like {"status":"ok"} goes to the caller as success,
                            // {"status":"error","code":102} starts a token refetch, and any other
                            // code becomes a failure carrying the body's message; a missing
                            // status, code or message field throws JSONException and is reported
                            // as a failure instead.
                            if ("ok".equals(response.getString("status"))) {
                                handler.onSuccess(statusCode, headers, response);
                            } else if (response.getInt("code") == TOKEN_EXPIRED_CODE) {
                                retrying = true;
                                // The stored token is replaced only if this token request
                                // succeeds; until then the old value stays in the field.
                                requestToken(context, url, handler);
                            } else {
                                String message = response.getString("message");
                                handler.onFailure(statusCode, headers, response.toString(), new UnknownError(message));
                            }
                        } catch (JSONException e) {
                            handler.onFailure(statusCode, headers, response.toString(), e);
                        }
                    }

                    // HTTP-level failures pass straight to the caller; the library then calls
                    // onFinish below.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        handler.onFailure(statusCode, headers, throwable, errorResponse);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        handler.onFailure(statusCode, headers, responseString, throwable);
                    }

                    @Override
                    public void onFinish() {
                        if (!retrying) {
                            handler.onFinish();
                        }
                    }
                });
            }
        } else {
            Util.showNetworkErrorToast();
            handler.onFinish();
        }
    }

    /**
     * Fetches a token from aps/token/ plus Helper's base parameters, stores it and repeats the
     * original getWithToken call. A non-ok status or an unreadable field shows an error toast and
     * finishes the caller's handler without calling its onFailure.
     */
    private static void requestToken(final Context context, final String url, final JsonHttpResponseHandler handler) {
        String tokenUrl = getBaseUrl("aps/token/") + Helper.getUrlBaseParams(context);
        client.get(tokenUrl, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if ("ok".equals(response.getString("status"))) {
                        token = response.getJSONObject("data").getString("X-Token");
                        getWithToken(context, url, handler);
                        // Returning skips the toast and onFinish below, because the repeated
                        // request finishes the handler itself.
                        return;
                    }
                } catch (JSONException e) {
                    Loggi.e(TAG, e.getLocalizedMessage());
                }
                Util.showMessageToast(R.string.error_while_requesting);
                handler.onFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The caller's onFinish is called here explicitly, since this inner handler's own
                // onFinish is not overridden and does not reach it.
                handler.onFailure(statusCode, headers, throwable, errorResponse);
                handler.onFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Same explicit finish as the JSON failure variant above.
                handler.onFailure(statusCode, headers, responseString, throwable);
                handler.onFinish();
            }
        });
    }

    /**
     * Prefixes the base URL, so "aps/x/" becomes Defines.getBaseUrl() + "aps/x/", then posts
     * through postToAbsoluteUrl.
     */
    public static void post(String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
        postToAbsoluteUrl(getBaseUrl(url), params, responseHandler);
    }

    /**
     * Logs the URL and parameters, then posts asynchronously; offline it only shows the toast and
     * finishes the handler.
     */
    public static void postToAbsoluteUrl(String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
        Loggi.d("POST", "URL = " + url);
        Loggi.d("POST", "PARAMS = " + params);
        if (Util.isOnline()) {
            client.post(url, params, responseHandler);
        } else {
            Util.showNetworkErrorToast();
            responseHandler.onFinish();
        }
    }

    public static void postWithBasic(Context context, String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
        Loggi.d("POST WITH BASIC", "URL = " + url);
        Loggi.d("POST WITH BASIC", "PARAMS = " + params);
        if (Util.isOnline()) {
            // As in getWithBasic, these credentials stay on the shared client for later requests.
            client.setBasicAuth(Helper.getUserEmail(context), Helper.getUserPassword(context));
            client.post(getBaseUrl(url), params, responseHandler);
        } else {
            Util.showNetworkErrorToast();
            responseHandler.onFinish();
        }
    }

    /**
     * Blocking form POST on the calling thread; appId and appKey are added to the caller's list,
     * and the full list is sent twice, as the URI query string and as the UTF-8 form body. Caller
     * headers are applied in order with setHeader, so a later header with the same name replaces
     * an earlier one.
     */
    public static HttpResponse postSync(String url, List<NameValuePair> params,
                                 @Nullable List<NameValuePair> headers) throws IOException,
            URISyntaxException {
        Loggi.d("POST WITH BASIC", "URL = " + url.toString());
        Loggi.d("POST WITH BASIC", "PARAMS = " + params);
        params.addAll(generateKeys());
        URI uri = createUri(getBaseUrl(url), params);
        HttpPost request = new HttpPost(uri);
        request.setEntity(new UrlEncodedFormEntity(params, UTF_8));
        if (headers != null) {
            for (int i = 0; i < headers.size(); i++) {
                request.setHeader(headers.get(i).getName(), headers.get(i).getValue());
            }
        }
        org.apache.http.client.HttpClient clientSync = client.getHttpClient();
        return clientSync.execute(request);
    }

    public static HttpResponse getSync(String url, @Nullable List<NameValuePair> params,
                                       @Nullable List<NameValuePair> headers) throws IOException,
            URISyntaxException {
        Loggi.d("GET SYNC", "URL = " + url);
        Loggi.d("GET SYNC", "PARAMS = " + params);

        // A null list is replaced so the keys can still be appended, giving a query of just appId
        // and appKey.
        if (params == null) {
            params = new ArrayList<>();
        }

        params.addAll(generateKeys());
        URI uri = createUri(getBaseUrl(url), params);
        HttpUriRequest request = new HttpGet(uri);
        if (headers != null) {
            for (int i = 0; i < headers.size(); i++) {
                request.setHeader(headers.get(i).getName(), headers.get(i).getValue());
            }
        }
        org.apache.http.client.HttpClient clientSync = client.getHttpClient();
        return clientSync.execute(request);
    }

    /**
     * Blocking multipart POST in which appId and appKey travel only in the query string, not in
     * the body.
     */
    public static HttpResponse uploadFile(@NonNull String  url,
                                   @NonNull List<NameValuePair> query,
                                   @NonNull File file) throws URISyntaxException, IOException {

        MultipartRequest request = new MultipartRequest();
        query.addAll(generateKeys());

        Map<String, Object> body = new HashMap<>();
        // If the file does not exist the body map stays empty and the request is still sent.
        if (file.exists()) {
            body.put("file", file);
        }
        request.setBody(body);

        request.getBodyInternal();


        URI uri = createUri(getBaseUrl(url), query);
        HttpPost httpPost = new HttpPost(uri);
        httpPost.setEntity(request.getEntity());


        org.apache.http.client.HttpClient httpclient =
                client.getHttpClient();
        return httpclient.execute(httpPost);
    }


    /**
     * Returns a new list on each call, so callers append it to their own lists without sharing one
     * instance.
     */
    @NonNull
    private  static List<NameValuePair> generateKeys() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("appId", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("appKey", "YOUR_APP_KEY"));
        return params;
    }

    /**
     * Joins the base URL and the form-encoded pairs with "?"; pairs a=1 and b="x y" give
     * "?a=1&b=x+y", and an empty list leaves a trailing "?".
     */
    private static URI createUri(String baseUrl, List<NameValuePair> params) throws URISyntaxException {
        return new URI(baseUrl + "?" + URLEncodedUtils.format(params, UTF_8));
    }

    /**
     * Plain concatenation with no separator added, so url is a relative path such as "aps/token/"
     * placed right after Defines.getBaseUrl().
     */
    private static String getBaseUrl(String url) {
        return Defines.getBaseUrl() + url;
    }
}

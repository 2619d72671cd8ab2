/*
 * Static wrapper around one shared loopj SyncHttpClient, which runs each request on the calling
 * thread and delivers handler callbacks before the call returns. Each method prefixes the path
 * with the base URL and, when offline, calls the handler's onFinish and then shows a network error
 * toast instead of sending. Basic-auth credentials set by the WithBasic methods stay on the shared
 * client for later requests.
 */
package kz.dalbebex.utils;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kz.dalbebex.includes.Defines;
import kz.dalbebex.includes.Helper;

public class HttpClientSync {

    /**
     * Size of the pool handed to the client in the constructor.
     */
    private static final int THREADS_POOL_SIZE = 5;

    private static SyncHttpClient client = new SyncHttpClient(false, 80, 443);

    private static ExecutorService mExecutorService = Executors.newFixedThreadPool(THREADS_POOL_SIZE);

    /**
     * Sets a 60 000 ms timeout and the pool on the static client; this runs only when an instance
     * is created, and the private constructor leaves that to this class alone.
     */
    private HttpClientSync() {
        client.setTimeout(60 * 1000);
        client.setThreadPool(mExecutorService);
    }

    public static void getWithBasic(Context context, String url, JsonHttpResponseHandler responseHandler) {
        if (Util.isOnline()) {
            client.setBasicAuth(Helper.getUserEmail(context), Helper.getUserPassword(context));
            // Null RequestParams sends the path without added query parameters.
            client.get(getBaseUrl(url), null, responseHandler);
        } else {
            responseHandler.onFinish();
            Util.showNetworkErrorToast();
        }
    }

    public static void get(String url, JsonHttpResponseHandler responseHandler) {
        if (Util.isOnline()) {
            client.get(getBaseUrl(url), responseHandler);
        } else {
            responseHandler.onFinish();
            Util.showNetworkErrorToast();
        }
    }

    public static void get(String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
        if (Util.isOnline()) {
            client.get(getBaseUrl(url), params, responseHandler);
        } else {
            responseHandler.onFinish();
            Util.showNetworkErrorToast();
        }
    }

    /**
     * Posts to the path with no parameters or body.
     */
    public static void post(String url, JsonHttpResponseHandler responseHandler) {
        if (Util.isOnline()) {
            client.post(getBaseUrl(url), responseHandler);
        } else {
            responseHandler.onFinish();
            Util.showNetworkErrorToast();
        }
    }

    public static void post(String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
        // Logs the relative path and the parameters at info level before sending.
        Loggi.i("POST", "URL = " + url);
        Loggi.i("POST", "PARAMS = " + params);
        if (Util.isOnline()) {
            client.post(getBaseUrl(url), params, responseHandler);
        } else {
            responseHandler.onFinish();
            Util.showNetworkErrorToast();
        }
    }

    public static void postWithBasic(Context context, String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
        if (Util.isOnline()) {
            // These credentials remain set on the shared client, so later calls through it send
            // them as well.
            client.setBasicAuth(Helper.getUserEmail(context), Helper.getUserPassword(context));
            client.post(getBaseUrl(url), params, responseHandler);
        } else {
            responseHandler.onFinish();
            Util.showNetworkErrorToast();
        }
    }

    private static String getBaseUrl(String url) {
        return Defines.getBaseUrl() + url;
    }
}

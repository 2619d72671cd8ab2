package kz.albevo.network.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kz.albevo.network.exception.AuthenticationException;
import kz.albevo.network.exception.ServerResponseException;
import kz.albevo.network.internal.RetryPolicy;
import kz.albevo.network.internal.cache.Dispatcher;
import kz.albevo.network.model.Auth;
import kz.albevo.network.model.NetworkResponse;
import kz.albevo.network.model.Response;
import kz.albevo.sdk.util.Logger;
import kz.albevo.sdk.util.Utils;

/**
 * Base request holding URL parts, headers, body and queue ordering data; mSequence must be set
 * before compareTo or toString.
 */
public abstract class Request<T> implements Comparable<Request<T>> {

    private static final String TAG = Logger.makeLogTag("Request", "kt-sdk_");
    public final String path;
    public final Method method;
    /**
     * An event log for tracing requests.
     */
    private final Logger.Queue mLogQueue = Logger.Queue.isEnabled() ? new Logger.Queue(TAG) : null;
    private boolean mShouldCache = true;
    private boolean mCanceled = false;
    private RetryPolicy mRetryPolicy;

    /**
     * The {@link Response.Listener} to deliver the parsed response on.
     */
    private Response.Listener<?> mListener;


    private Integer mSequence;
    private Map<String, String> mHeaders;
    private Map<String, String> mCredentials;
    private Dispatcher.IResponsePoster mResponsePoster;
    private Map<String, Object> mParams;
    private Map<String, Object> mBody;
    private String mHost;
    private String mUrl;

    public Request(Method method, String path) {
        this(method, null, path);
    }

    public Request(Method method, String host, String path) {
        // Empty paths are rejected here because createUrl and getHostString read path
        // unconditionally.
        if (Utils.isEmpty(path)) {
            throw new IllegalArgumentException("Path in request can't be null or invalid");
        }
        this.path = path;
        this.method = method;
        mHost = host;
    }


    /**
     * Marks this request as canceled.
     */
    public void cancel() {
        mCanceled = true;
    }


    /**
     * Returns the extra HTTP headers to go along with this request, with the credentials merged in.
     */
    public Map<String, String> getHeaders() {
        // Returns the live map; callers may add headers through it.
        if (mHeaders == null) {
            mHeaders = new HashMap<>();
        }
        if (mCredentials != null) {
            // Credentials are merged on every call and overwrite headers with the same name.
            mHeaders.putAll(mCredentials);
        }
        return mHeaders;
    }

    public Request<T> setHeaders(Map<String, String> headers) {
        mHeaders = headers;
        return this;
    }


    public Request<T> setParams(Map<String, Object> params) {
        mParams = params;
        // Clears the cached URL so the next getUrl rebuilds it with the new params; setHost does
        // not clear it.
        mUrl = null;
        return this;
    }

    public Map<String, Object> getParams() {
        return mParams;
    }


    public Request<T> setBody(Map<String, Object> body) {
        mBody = body;
        return this;
    }


    public String getHost() {
        return mHost;
    }

    public void setHost(String host) {
        mHost = host;
    }

    public Map<String, Object> getBody() {
        return mBody;
    }


    /**
     * Returns the raw POST or PUT body to be sent, or null if there is no body.
     */
    public byte[] getBodyInternal() {
        Map<String, Object> params = mBody;
        // An empty body map yields null, meaning no body is sent.
        if (params != null && params.size() > 0) {
            try {
                String string = convertParameters(params, DEFAULT_PARAMS_ENCODING);
                return string.getBytes(DEFAULT_PARAMS_ENCODING);
            } catch (UnsupportedEncodingException uee) {
                throw new RuntimeException("Encoding not supported: " + DEFAULT_PARAMS_ENCODING + " for: " + params.toString(), uee);
            }
        }
        return null;
    }


    /**
     * Returns the content type of the POST or PUT body.
     */
    public String getBodyContentType() {
        // Must stay consistent with the encoding used in getBodyInternal.
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }


    /**
     * Add a marker to this request's event log.
     *
     * @param tag        the tag of the marker
     * @param traceMark marker to be associated with an exact request
     */
    public void addMarker(String tag, String traceMark) {
        if (mLogQueue != null) {
            mLogQueue.add(tag, traceMark);
        }
    }

    /**
     * Adds a final marker and dumps all events from this request's event log; for debugging.
     *
     * @param tag           the tag of the marker
     * @param traceMarks marker to be associated with an exact request
     */
    public void finish(String tag, String traceMarks) {
        if (mLogQueue != null) {
            mLogQueue.add(tag, traceMarks);
            mLogQueue.finish(this.toString());
        }
    }

    /**
     * Built once and cached; later setHost calls do not change an already built URL.
     */
    public String getUrl() {
        if (mUrl != null) {
            return mUrl;
        }
        mUrl = createUrl();
        return mUrl;
    }

    private String createUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        String host = getHostString();
        if (host != null) {
            urlBuilder.append(host);
        }
        urlBuilder.append(path);
        // A "?" is always present, so a URL without params ends with "?".
        if (!path.contains("?")) {
            urlBuilder.append("?");
        }
        String params = getParamsString();
        if (params != null) {
            if (path.contains("?") && !path.endsWith("?") && !path.endsWith("&") && params.length() > 0) {
                urlBuilder.append("&");
            }
            urlBuilder.append(params);
        }
        return urlBuilder.toString();
    }

    protected String getHostString() {
        // A host is required to build any URL; the two-argument constructor is the usual way to
        // set it.
        if (mHost == null) {
            throw new IllegalStateException("You should have set host first");
        }
        StringBuilder hostBuilder = new StringBuilder();
        // Any host containing "http" is taken as already having a scheme; otherwise https is
        // assumed.
        if (!mHost.contains("http")) {
            hostBuilder.append("https://");
        }
        hostBuilder.append(mHost);
        // A one-character path such as "/" gets no extra slash.
        if (path.length() > 1) {
            // check path for a slash at the beginning
            if (!path.startsWith("/")) {
                // path starts without a slash, so add it
                hostBuilder.append("/");
            }
        }
        return hostBuilder.toString();
    }

    protected String getParamsString() {
        if (mParams != null) {
            return convertParameters(mParams, DEFAULT_PARAMS_ENCODING);
        }
        return null;
    }

    /**
     * Returns the parameter encoding for encoding request parameters and post body
     */
    public String getParamsEncoding() {
        return DEFAULT_PARAMS_ENCODING;
    }

    /**
     * Subclasses must implement this to parse the raw network response and return an appropriate response type.
     *
     * @param response Response from the network
     * @return The parsed response
     */
    public abstract Response<T> parseNetworkResponse(NetworkResponse response) throws ServerResponseException, AuthenticationException;

    public void setAuthorisation(Auth authorisation) {
        if (authorisation != null) {
            // Credentials are copied, so later changes to the Auth map are not seen.
            mCredentials = new HashMap<>(authorisation.getCredentials());
        } else {
            mCredentials = null;
        }
    }

    /**
     * Joins form-encoded pairs in the map's key iteration order and drops the trailing "&".
     */
    public static String convertParameters(Map<String, Object> params, String paramsEncoding) {
        // Repeated string concatenation; cost grows quadratically with parameter count.
        String joinedParamsString = "";
        Set<String> keys = params.keySet();
        for (String key : keys) {
            joinedParamsString += convertParameter(key, params.get(key), paramsEncoding);
        }
        if (joinedParamsString.endsWith("&")) {
            joinedParamsString = joinedParamsString.substring(0, joinedParamsString.length() - 1);
        }
        return joinedParamsString;
    }

    /**
     * Flattens nested values into bracket keys, e.g. {a:{b:1}, c:[x,y]} becomes
     * "a[b]=1&c[0]=x&c[1]=y&".
     */
    private static String convertParameter(String key, Object value, String paramsEncoding) {

        if (value instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<Object, Object> paramMap = (Map<Object, Object>) value;
            String paramString = "";
            for (Object entryKey : paramMap.keySet()) {
                // The bracketed key itself is not URL-encoded; only values are.
                String nestedKey = key + "[" + entryKey + "]";
                paramString += convertParameter(nestedKey, paramMap.get(entryKey), paramsEncoding);
            }
            return paramString;
        } else if (value instanceof List) {
            @SuppressWarnings("unchecked")
            List<Object> paramList = (List<Object>) value;
            String paramString = "";
            for (int i = 0; i < paramList.size(); i++) {
                Object entryValue = paramList.get(i);
                String nestedKey = key + "[" + i + "]";
                paramString += convertParameter(nestedKey, entryValue, paramsEncoding);
            }
            return paramString;
        } else if (value instanceof Set) {
            // Sets are indexed in their iteration order, which may vary between runs for unordered
            // sets.
            List<Object> paramList = new ArrayList<>((Set<?>) value);
            return convertParameter(key, paramList, paramsEncoding);
        } else {
            try {
                // Leading and trailing quotes and spaces are removed before encoding, so a value
                // of "\"a b\" " becomes "a+b".
                return key + "=" + URLEncoder.encode(strip(value.toString(), "\" "), paramsEncoding) + "&";
            } catch (UnsupportedEncodingException e) {
                // On an unknown encoding the raw value is sent unencoded.
                return key + "=" + value + "&";
            } catch (NullPointerException e) {
                throw new NullPointerException("Object parameter is null for key:" + key);
            }
        }
    }

    /**
     * <p>Strips any of a set of characters from the start and end of a String.
     * This is similar to {@link String#trim()} but allows the characters
     * to be stripped to be controlled.
     * <p>
     * <p>A <code>null</code> input String returns <code>null</code>.
     * Empty string ("") input returns the empty string.</p>
     * <p>
     * <p>If the stripChars String is <code>null</code>, whitespace is
     * stripped as defined by {@link Character#isWhitespace(char)}.</p>
     * <p>
     * <pre>
     * strip(null, *)          = null
     * strip("", *)            = ""
     * strip("abc", null)      = "abc"
     * strip("  abc", null)    = "abc"
     * strip("abc  ", null)    = "abc"
     * strip(" abc ", null)    = "abc"
     * strip("  abcyx", "xyz") = "  abc"
     * </pre>
     *
     * @param str        the String to remove characters from, may be null
     * @param stripChars the characters to remove, null treated as whitespace
     * @return the stripped String, <code>null</code> if null String input
     */
    private static String strip(String str, String stripChars) {
        if (str == null || str.length() == 0) {
            return str;
        }
        str = stripStart(str, stripChars);
        return stripEnd(str, stripChars);
    }

    /**
     * <p>Strips any of a set of characters from the start of a String.</p>
     * <p>
     * <p>A <code>null</code> input String returns <code>null</code>.
     * An empty string ("") input returns the empty string.</p>
     * <p>
     * <p>If the stripChars String is <code>null</code>, whitespace is
     * stripped as defined by {@link Character#isWhitespace(char)}.</p>
     * <p>
     * <pre>
     * stripStart(null, *)          = null
     * stripStart("", *)            = ""
     * stripStart("abc", "")        = "abc"
     * stripStart("abc", null)      = "abc"
     * stripStart("  abc", null)    = "abc"
     * stripStart("abc  ", null)    = "abc  "
     * stripStart(" abc ", null)    = "abc "
     * stripStart("yxabc  ", "xyz") = "abc  "
     * </pre>
     *
     * @param str        the String to remove characters from, may be null
     * @param stripChars the characters to remove, null treated as whitespace
     * @return the stripped String, <code>null</code> if null String input
     */
    private static String stripStart(String str, String stripChars) {
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return str;
        }
        int start = 0;
        if (stripChars == null) {
            while ((start != strLen) && Character.isWhitespace(str.charAt(start))) {
                start++;
            }
        } else if (stripChars.length() == 0) {
            return str;
        } else {
            while ((start != strLen) && (stripChars.indexOf(str.charAt(start)) != -1)) {
                start++;
            }
        }
        return str.substring(start);
    }

    /**
     * <p>Strips any of a set of characters from the end of a String.</p>
     * <p>
     * <p>A <code>null</code> input String returns <code>null</code>.
     * An empty string ("") input returns the empty string.</p>
     * <p>
     * <p>If the stripChars String is <code>null</code>, whitespace is
     * stripped as defined by {@link Character#isWhitespace(char)}.</p>
     * <p>
     * <pre>
     * stripEnd(null, *)          = null
     * stripEnd("", *)            = ""
     * stripEnd("abc", "")        = "abc"
     * stripEnd("abc", null)      = "abc"
     * stripEnd("  abc", null)    = "  abc"
     * stripEnd("abc  ", null)    = "abc"
     * stripEnd(" abc ", null)    = " abc"
     * stripEnd("  abcyx", "xyz") = "  abc"
     * stripEnd("120.00", ".0")   = "12"
     * </pre>
     *
     * @param str        the String to remove characters from, may be null
     * @param stripChars the characters to remove, null treated as whitespace
     * @return the stripped String, <code>null</code> if null String input
     */
    private static String stripEnd(String str, String stripChars) {
        int end;
        if (str == null || (end = str.length()) == 0) {
            return str;
        }

        if (stripChars == null) {
            while ((end != 0) && Character.isWhitespace(str.charAt(end - 1))) {
                end--;
            }
        } else if (stripChars.length() == 0) {
            return str;
        } else {
            while ((end != 0) && (stripChars.indexOf(str.charAt(end - 1)) != -1)) {
                end--;
            }
        }
        return str.substring(0, end);
    }

    @Override
    public int compareTo(Request<T> other) {
        Priority left = getPriority();
        Priority right = other.getPriority();

        // High-priority requests are "lesser" so they are sorted to the front. Equal priorities are sorted by sequence number to provide FIFO ordering.
        return left == right ? this.mSequence - other.mSequence : right.ordinal() - left.ordinal();
    }

    @Override
    public String toString() {
        return (mCanceled ? "[X] " : "[ ] ") + getUrl() + " " + getPriority() + " " + mSequence;
    }

    /**
     * Order matters only where enum ordinals are compared.
     */
    public enum Method {
        GET, POST, PUT, DELETE
    }

    /**
     * Priority values.
     */
    public enum Priority {
        /**
         * Order is significant: compareTo uses ordinals, so IMMEDIATE sorts ahead of LOW.
         */
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    /**
     * The default encoding for POST or PUT parameters. See {@link Request#getParamsEncoding()}.
     */
    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    public Priority getPriority() {
        return Priority.NORMAL;
    }


    public Request<T> setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    public boolean isCanceled() {
        return mCanceled;
    }


    public final Request<T> setShouldCache(boolean shouldCache) {
        mShouldCache = shouldCache;
        return this;
    }


    /**
     * Sets the listener of this request.
     */
    public Request<?> setListener(Response.Listener<?> listener) {
        mListener = listener;
        return this;
    }

    public Response.Listener<?> getListener() {
        return mListener;
    }

    /**
     * Sets the response poster of this request.
     */
    public Request<T> setResponsePoster(Dispatcher.IResponsePoster responsePoster) {
        mResponsePoster = responsePoster;
        return this;
    }

    public Dispatcher.IResponsePoster getResponsePoster() {
        return mResponsePoster;
    }
}

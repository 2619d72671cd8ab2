/*
 * Base for requests whose body is text. parseString decodes the response bytes with the charset
 * named in the response headers.
 */
package kz.albevo.network.request;

import java.io.UnsupportedEncodingException;

import kz.albevo.network.internal.HttpHeaderParser;
import kz.albevo.network.model.NetworkResponse;

abstract class AbsStringRequest<T> extends Request<T> {

    public AbsStringRequest(Method method, String url) {
        super(method, url);
    }

    protected final String parseString(NetworkResponse networkResponse) {
        String parsed;
        try {
            parsed = new String(networkResponse.getData(), HttpHeaderParser.parseCharset(networkResponse.getHeaders()));
        } catch (UnsupportedEncodingException e) {
            // If the charset name is not supported, decoding falls back to the platform default
            // charset instead of failing.
            parsed = new String(networkResponse.getData());
        }
        return parsed;
    }
}

/*
 * Simplest concrete request: the body is decoded to a String with the header charset, or the
 * platform default if that charset is unsupported, and is wrapped as a successful Response.
 */
package kz.albevo.network.request;

import kz.albevo.network.exception.AuthenticationException;
import kz.albevo.network.exception.ServerResponseException;
import kz.albevo.network.model.NetworkResponse;
import kz.albevo.network.model.Response;

public class StringRequest extends AbsStringRequest<String> {

    public StringRequest(Method method, String url) {
        super(method, url);
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse networkResponse) throws ServerResponseException, AuthenticationException {
        return new Response<>(parseString(networkResponse));
    }
}

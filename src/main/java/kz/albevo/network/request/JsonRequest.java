/*
 * Concrete request that parses the body into a Jackson JsonNode through the shared helper.
 * Malformed JSON comes out as a ServerResponseException thrown from parseNetworkResponse, not as
 * an error Response.
 */
package kz.albevo.network.request;

import com.fasterxml.jackson.databind.JsonNode;

import kz.albevo.network.exception.AuthenticationException;
import kz.albevo.network.exception.ServerResponseException;
import kz.albevo.network.model.NetworkResponse;
import kz.albevo.network.model.Response;

public class JsonRequest extends AbsJsonRequest<JsonNode> {

    public JsonRequest(Method method, String url) {
        super(method, url);
    }

    @Override
    public Response<JsonNode> parseNetworkResponse(NetworkResponse networkResponse) throws ServerResponseException, AuthenticationException {
        return new Response<>(parseJsonNode(networkResponse));
    }
}

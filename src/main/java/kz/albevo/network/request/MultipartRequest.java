/*
 * Multipart POST whose JSON reply is parsed into a JsonNode. It takes from AbsMultipartRequest the
 * two-minute timeout, zero retries, low priority and null body content type.
 */
package kz.albevo.network.request;

import com.fasterxml.jackson.databind.JsonNode;

import kz.albevo.network.exception.AuthenticationException;
import kz.albevo.network.exception.ServerResponseException;
import kz.albevo.network.model.NetworkResponse;
import kz.albevo.network.model.Response;

public class MultipartRequest extends AbsMultipartRequest<JsonNode> {

    public MultipartRequest(String url) {
        super(url);
    }

    @Override
    public Response<JsonNode> parseNetworkResponse(NetworkResponse networkResponse) throws ServerResponseException, AuthenticationException {
        return new Response<>(parseJsonNode(networkResponse));
    }
}

/*
 * Base for requests whose body is JSON. It decodes the bytes to text through AbsStringRequest,
 * then parses the text into a Jackson tree.
 */
package kz.albevo.network.request;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import kz.albevo.network.exception.AuthenticationException;
import kz.albevo.network.exception.ServerResponseException;
import kz.albevo.network.model.NetworkResponse;

public abstract class AbsJsonRequest<T> extends AbsStringRequest<T> {

    private static ObjectMapper sObjectMapper;

    public AbsJsonRequest(Method method, String url) {
        super(method, url);
    }

    protected final JsonNode parseJsonNode(NetworkResponse networkResponse) throws ServerResponseException, AuthenticationException {
        String jsonString = parseString(networkResponse);
        // A single static mapper is created lazily on the first parse and reused by every instance
        // after that.
        if (sObjectMapper == null) {
            sObjectMapper = new ObjectMapper();
        }
        JsonNode result;
        try {
            result = sObjectMapper.readTree(jsonString);
        } catch (IOException e) {
            // A parse failure is rethrown as ServerResponseException and carries the full raw
            // text, for diagnosis.
            throw new ServerResponseException("Json source parse error: " + jsonString, e);
        }
        return result;
    }
}

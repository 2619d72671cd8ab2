/*
 * Logs a user in by POSTing the email, the password and the project from NetworkCredentials to the
 * login endpoint through NetworkManager. The private AuthRequest parses the reply into a JsonNode
 * and turns an error-status reply into an AuthenticationException. JsonAPIParser then builds the
 * ApiCredential from the result.
 */
package kz.albevo.sdk.api;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import kz.albevo.network.NetworkManager;
import kz.albevo.network.exception.AuthenticationException;
import kz.albevo.network.exception.NotFoundException;
import kz.albevo.network.exception.ServerResponseException;
import kz.albevo.network.model.NetworkResponse;
import kz.albevo.network.model.Response;
import kz.albevo.network.request.JsonRequest;
import kz.albevo.network.request.Request;
import kz.albevo.sdk.api.models.ApiCredential;
import kz.albevo.sdk.api.models.jsonparsing.JsonAPIParser;
import kz.albevo.sdk.auth.NetworkCredentials;

public class AuthApiClient {
    // Keys/Fields of API elements
    private static final String API_LOGIN = "/login.json";
    private static final String API_USER_KEY_EMAIL = "email";
    private static final String API_USER_KEY_PASSWORD = "password";
    private static final String API_PROJECT_KEY = "project";

    private final NetworkManager mNetworkManager;
    private final NetworkCredentials mNetworkCredentials;

    public AuthApiClient(NetworkManager networkManager, NetworkCredentials networkCredentials) {
        mNetworkManager = networkManager;
        mNetworkCredentials = networkCredentials;
    }

    public ApiCredential authenticate(String email, String password) throws IOException, ServerResponseException,
            AuthenticationException, NotFoundException {
        // Sized for the three keys put below.
        Map<String, Object> body = new HashMap<>(3);
        body.put(API_USER_KEY_EMAIL, email);
        body.put(API_USER_KEY_PASSWORD, password);
        body.put(API_PROJECT_KEY, mNetworkCredentials.getProject());

        AuthRequest request = new AuthRequest(Request.Method.POST, API_LOGIN);
        request.setBody(body);
        // The declared IOException and the server-response, authentication and not-found
        // exceptions pass to the caller instead of being handled here.
        return JsonAPIParser.parseApiCredential(mNetworkManager.execute(request).result);
    }

    private static class AuthRequest extends JsonRequest {
        private static final String STATUS_KEY = "status";
        private static final String ERROR_KEY = "error";
        private static final String MESSAGE_KEY = "message";
        private static final String CODE_KEY = "code";

        AuthRequest(Request.Method requestMethod, String urlSuffix) {
            super(requestMethod, urlSuffix);
        }

        /**
         * Returns the whole parsed node, not one field of it, so JsonAPIParser receives the full
         * login reply.
         */
        @Override
        public Response<JsonNode> parseNetworkResponse(NetworkResponse response) throws ServerResponseException,
                AuthenticationException {
            JsonNode node = parseJsonNode(response);
            checkForAuthenticationError(node);
            return new Response<>(node);
        }

        // Throws when the server answers with an error status carrying a code and a message
        private void checkForAuthenticationError(JsonNode jsonNode) throws AuthenticationException {
            // Returns without throwing unless all of these hold: the node is not JSON null, status
            // is "error", and both code and message are present. For example,
            // {"status":"error","code":401} has no message, so it is passed on as a normal reply.
            if (jsonNode.isNull() || !jsonNode.has(STATUS_KEY) || !ERROR_KEY.equals(jsonNode.get(STATUS_KEY).asText())
                    || !jsonNode.has(CODE_KEY) || !jsonNode.has(MESSAGE_KEY)) {
                return;
            }

            String message = jsonNode.get(MESSAGE_KEY).asText();
            // asInt gives 0 when the code value cannot be read as an integer, such as a
            // non-numeric string.
            int code = jsonNode.get(CODE_KEY).asInt();

            throw new AuthenticationException(message, code, -1, null, null);
        }
    }
}

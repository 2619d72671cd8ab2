/*
 * Wraps the message service's HTTP endpoints so callers get parsed conversation, message, count
 * and channel-hash objects, or a typed exception. Each public method builds a request with its
 * query params, body, headers and authorisation, and hands it to the shared NetworkManager to
 * execute. Calls that need parsing use an anonymous AbsJsonRequest whose parseNetworkResponse
 * turns the JSON into a model through the MessageJsonParser taken from Koin. Two error conventions
 * are handled: bodies that carry an error_code key, and bodies whose status is "error" with a code
 * and a message.
 */
package kz.albevo.message.data.api;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

import kz.albevo.message.data.model.ApiConversationCount;
import kz.albevo.message.domain.model.MessageDestination;
import kz.albevo.message.domain.model.message.ServerMessage;
import kz.albevo.message.domain.model.response.ConversationsResponse;
import kz.albevo.message.domain.model.response.MessagesResponse;
import kz.albevo.network.NetworkManager;
import kz.albevo.network.exception.AuthenticationException;
import kz.albevo.network.exception.NoConnectionException;
import kz.albevo.network.exception.NotFoundException;
import kz.albevo.network.exception.ServerResponseException;
import kz.albevo.network.model.Auth;
import kz.albevo.network.model.NetworkResponse;
import kz.albevo.network.model.Response;
import kz.albevo.network.request.AbsJsonRequest;
import kz.albevo.network.request.JsonRequest;
import kz.albevo.network.request.Request;
import kz.albevo.sdk.util.Logger;
import kz.albevo.sdk.util.Utils;
import kz.albevo.websocket.data.model.Hash;

import org.koin.java.KoinJavaComponent;

public class MessageApiClient {

    private static final String TAG = Logger.makeLogTag("MessageApiClient");

    /**
     * A top message id equal to this value is treated like null by getMessages, so no max_id is
     * sent and the newest page is requested.
     */
    private static final long NO_TOP_MESSAGE_ID = 0;
    /**
     * blockUser also sends its sender id under this same key.
     */
    private static final String CONVERSATION_ID = "thread_id";
    private static final String MAX_ID = "max_id";
    private static final String MESSAGE_ID = "message_id";
    private final NetworkManager mNetworkManager;
    private static final String LIMIT = "limit";
    private static final String OFFSET = "offset";
    private static final String CONVERSATION_ADVERT_ID_KEY = "advert_id";
    private static final String ERROR_KEY = "error";
    private static final String ERROR_CODE_KEY = "error_code";
    private static final String STATUS_KEY = "status";
    private static final String CODE_KEY = "code";
    private static final String MESSAGE_KEY = "message";
    private static final String MESSAGE_CHANNEL_KEY = "channel";
    /**
     * Header name that getMessages fills with the caller's clientTime string.
     */
    private static final String CLIENT_TIME = "client-time";
    private static final String BLACK_LIST_ADD = "/v1/messages/blacklist/add.json";


    private static final String MESSAGES_GET_MESSAGE = "/v1/messages/getMessage.json";
    private static final String MESSAGES_GET_THREAD = "/v1/messages/getThread.json";
    private static final String MESSAGES_GET_ALL_THREADS = "/v1/messages/getAllThreads.json";
    private static final String MESSAGES_DELETE_THREAD = "/v1/messages/deleteThread.json";
    private static final String MESSAGES_MERGE_THREAD = "/v1/messages/mergeThreads.json";
    private static final String MESSAGES_MARK_AS_READ = "/v1/messages/markAsRead.json";
    private static final String MESSAGES_GET_CHANNEL_HASH = "/v1/messages/getChannelHash.json";
    private static final String MESSAGES_GET_COUNT_THREADS_BY_X_PHONE_ID = "/v1/messages/countThreadsByXPhoneId.json";

    /**
     * Read inside the anonymous request parsers while NetworkManager executes them, so it has to
     * be set before any request runs; the constructor sets it.
     */
    private MessageJsonParser mMessageJsonParser;

    /**
     * The network manager is supplied by the caller, but the parser is fetched from Koin here, so
     * a MessageJsonParser must be resolvable from Koin whenever this client is constructed.
     */
    public MessageApiClient(NetworkManager mNetworkManager) {
        this.mNetworkManager = mNetworkManager;
        this.mMessageJsonParser = KoinJavaComponent.get(MessageJsonParser.class);
    }

    /**
     * Pages threads with limit and offset and returns the whole Response wrapper rather than only
     * its result; error bodies carrying error_code are thrown as ServerResponseException before
     * parsing.
     */
    public Response<ConversationsResponse> getAllConversations(Auth auth, final int limit,
                                                               final int offset,
                                                               final long advertId)
            throws NotFoundException, ServerResponseException, AuthenticationException, NoConnectionException {

        final HashMap<String, Object> params = new HashMap<>();
        params.put(LIMIT, limit);
        params.put(OFFSET, offset);
        // Any negative advertId leaves the thread list unfiltered: -1 omits advert_id, while 0 is
        // still sent as advert_id=0.
        if (advertId >= 0) {
            params.put(CONVERSATION_ADVERT_ID_KEY, advertId);
        }

        AbsJsonRequest<ConversationsResponse> request = new AbsJsonRequest<ConversationsResponse>(
                Request.Method.GET,
                MESSAGES_GET_ALL_THREADS) {

            @Override
            public Response<ConversationsResponse> parseNetworkResponse(NetworkResponse networkResponse) throws ServerResponseException, AuthenticationException {
                JsonNode jsonResponse = super.parseJsonNode(networkResponse);
                // Runs before the parser, so an error body is reported with its server code and
                // HTTP status instead of being parsed as a conversation list.
                checkForServerErrors(networkResponse,jsonResponse);

                ConversationsResponse conversations = mMessageJsonParser.parseConversationsResponse(jsonResponse);

                return new Response<>(conversations);
            }

        };
        request.setParams(params);
        request.setAuthorisation(auth);

        return mNetworkManager.execute(request);
    }

    /**
     * No authorisation is attached and no error_code check runs; the whole JSON node is converted
     * straight into ApiConversationCount.
     */
    public Response<ApiConversationCount> getConversationCount()
            throws NotFoundException, ServerResponseException, AuthenticationException, NoConnectionException {

        Request<ApiConversationCount> request = new AbsJsonRequest<ApiConversationCount>(
                Request.Method.GET,
                MESSAGES_GET_COUNT_THREADS_BY_X_PHONE_ID) {

            @Override
            public Response<ApiConversationCount> parseNetworkResponse(NetworkResponse networkResponse) throws ServerResponseException, AuthenticationException {
                JsonNode jsonResponse = super.parseJsonNode(networkResponse);
                ObjectMapper objectMapper = MessageJsonParser.getObjectMapper();

                ApiConversationCount response;

                try {
                    // Jackson's convertValue throws IllegalArgumentException when the JSON cannot
                    // be mapped, which is logged and rethrown as ServerResponseException so
                    // callers see one failure type.
                    response = objectMapper.convertValue(jsonResponse, ApiConversationCount.class);
                }

                catch (IllegalArgumentException e) {
                    Logger.e(TAG, e.getLocalizedMessage(), e);
                    throw new ServerResponseException(e.getMessage());
                }


                return new Response<>(response);
            }

        };

        return mNetworkManager.execute(request);
    }

    /**
     * The body is parsed only to look for error_code; any response without one counts as a
     * successful merge and yields true.
     */
    public Response<Boolean> postMergeMessages(Auth auth)
            throws NotFoundException, ServerResponseException, AuthenticationException, NoConnectionException {

        AbsJsonRequest<Boolean> request = new AbsJsonRequest<Boolean>(
                Request.Method.POST,
                MESSAGES_MERGE_THREAD) {

            @Override
            public Response<Boolean> parseNetworkResponse(NetworkResponse networkResponse) throws ServerResponseException, AuthenticationException {
                JsonNode jsonResponse = super.parseJsonNode(networkResponse);
                checkForServerErrors(networkResponse,jsonResponse);

                return new Response<>(true);
            }

        };

        request.setAuthorisation(auth);

        return mNetworkManager.execute(request);
    }

    /**
     * Sends the thread id as a request param on a POST and, like the merge call, reports true once
     * the body has no error_code.
     */
    public Response<Boolean> postDeleteConversation(Auth auth, final long conversationId)
            throws NotFoundException, ServerResponseException, AuthenticationException, NoConnectionException {

        final HashMap<String, Object> params = new HashMap<>();
        params.put(CONVERSATION_ID, conversationId);

        AbsJsonRequest<Boolean> request = new AbsJsonRequest<Boolean>(
                Request.Method.POST,
                MESSAGES_DELETE_THREAD) {

            @Override
            public Response<Boolean> parseNetworkResponse(NetworkResponse networkResponse) throws ServerResponseException, AuthenticationException {
                JsonNode jsonResponse = super.parseJsonNode(networkResponse);
                checkForServerErrors(networkResponse,jsonResponse);

                return new Response<>(true);
            }

        };
        request.setParams(params);
        request.setAuthorisation(auth);

        return mNetworkManager.execute(request);
    }

    /**
     * destination.getValue() supplies the param key under which conversationId is sent, so the
     * same call can address different kinds of destinations. Unlike the conversation list, this
     * returns only the parsed result, not the Response wrapper.
     */
    public MessagesResponse getMessages(Auth auth, MessageDestination destination, long conversationId, int limit, String clientTime,
                                        final Long topMessageId) throws NotFoundException, ServerResponseException, AuthenticationException, NoConnectionException {

        Map<String, Object> params = new HashMap<>();
        params.put(destination.getValue(), conversationId);
        params.put(LIMIT, limit);

        // The Long is unboxed for the comparison, so an explicit 0 is handled exactly like null;
        // the null check must come first or unboxing would throw.
        if (topMessageId != null && topMessageId != NO_TOP_MESSAGE_ID) {
            // request only messages older than the current top one
            Long offsetId = topMessageId - 1;
            // Example: with topMessageId 500 the request carries max_id 499, so the page ends just
            // below the message already on top.
            params.put(MAX_ID, offsetId);
        }

        Map<String, String> headers = new HashMap<>();
        headers.put(CLIENT_TIME, clientTime);


        AbsJsonRequest<MessagesResponse> request = new AbsJsonRequest<MessagesResponse>(
                Request.Method.GET,
                MESSAGES_GET_THREAD) {

            @Override
            public Response<MessagesResponse> parseNetworkResponse(NetworkResponse networkResponse) throws ServerResponseException, AuthenticationException {
                JsonNode jsonResponse = super.parseJsonNode(networkResponse);
                checkForServerErrors(networkResponse, jsonResponse);

                // Goes through the private wrapper so parser failures surface as
                // ServerResponseException rather than unchecked exceptions.
                MessagesResponse messagesResponse = parseMessagesResponse(jsonResponse);

                return new Response<>(messagesResponse);
            }
        };

        request.setParams(params);
        request.setHeaders(headers);
        request.setAuthorisation(auth);

        return mNetworkManager.execute(request).result;
    }

    /**
     * Converts NullPointerException and IllegalArgumentException from the parser, which arise when
     * expected fields are absent or malformed, into a logged ServerResponseException with the same
     * message.
     */
    private MessagesResponse parseMessagesResponse(JsonNode jsonResponse) throws ServerResponseException {
        try {
            return mMessageJsonParser.parseMessagesResponse(jsonResponse);
        }

        catch (NullPointerException | IllegalArgumentException e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
            throw new ServerResponseException(e.getMessage());
        }

    }

    /**
     * Params are attached after the anonymous request is built; only their presence before execute
     * matters.
     */
    public ServerMessage getMessage(Auth auth, final long messageId)
            throws NotFoundException, ServerResponseException, AuthenticationException, NoConnectionException {

        AbsJsonRequest<ServerMessage> request = new AbsJsonRequest<ServerMessage>(
                Request.Method.GET,
                MESSAGES_GET_MESSAGE) {

            @Override
            public Response<ServerMessage> parseNetworkResponse(NetworkResponse networkResponse) throws ServerResponseException, AuthenticationException {
                JsonNode jsonResponse = super.parseJsonNode(networkResponse);
                checkForServerErrors(networkResponse,jsonResponse);
                // Unlike getMessages, parser exceptions here are not wrapped and propagate
                // unchanged.
                ServerMessage message = mMessageJsonParser.parseServerMessage(jsonResponse);


                return new Response<>(message);
            }

        };
        Map<String, Object> params = new HashMap<>();
        params.put(MESSAGE_ID, messageId);
        request.setParams(params);

        request.setAuthorisation(auth);

        return mNetworkManager.execute(request).result;
    }

    /**
     * The ids go in the JSON body rather than as query params, and the response is discarded, so
     * only exceptions thrown by execute report a failure.
     */
    public void postMarkAsRead(Auth auth, final long messageId, final long conversationId)
            throws NotFoundException, ServerResponseException, AuthenticationException, NoConnectionException {
        JsonRequest request = new JsonRequest(Request.Method.POST, MESSAGES_MARK_AS_READ);

        Map<String, Object> body = new HashMap<>(2);
        body.put(MESSAGE_ID, messageId);
        body.put(CONVERSATION_ID, conversationId);
        request.setBody(body);
        request.setAuthorisation(auth);

        mNetworkManager.execute(request);
    }

    /**
     * Returns true on every path that does not throw; a refusal is reported only through the
     * ServerResponseException raised by checkServiceForErrors.
     */
    public boolean blockUser(long senderId, Auth auth)
            throws NotFoundException, ServerResponseException, AuthenticationException, NoConnectionException {
        final JsonRequest request;
        final Map<String, Object> params;

        Response<JsonNode> response;


            params = new HashMap<>();
            params.put(CONVERSATION_ID, senderId);

            request = new JsonRequest(Request.Method.GET, BLACK_LIST_ADD);
            request.setParams(params);
            request.setAuthorisation(auth);

            response = mNetworkManager.execute(request);

            // Only the status/code/message convention is checked here; a body carrying error_code
            // alone passes through.
            checkServiceForErrors(response.result);

        return true;
    }

    /**
     * Sent without authorisation; the status check runs first so a service error is reported
     * before parseHash tries to read the body.
     */
    public Hash getChannelHash(String channel)
            throws NotFoundException, ServerResponseException, AuthenticationException, NoConnectionException {
        final JsonRequest request;
        final Map<String, Object> params;


        final Response<JsonNode> response;

        params = new HashMap<>();
        params.put(MESSAGE_CHANNEL_KEY, channel);

        request = new JsonRequest(Request.Method.GET, MESSAGES_GET_CHANNEL_HASH);
        request.setParams(params);

        response = mNetworkManager.execute(request);

        checkServiceForErrors(response.result);

        Hash hashResponse;
        try {
            hashResponse = mMessageJsonParser.parseHash(response.result);
        } catch (JsonProcessingException e) {
            // Stays empty when execute returned no JSON, so the exception message still builds
            // without dereferencing null.
            String res = "";
            if (response.result!=null) {
                res = response.result.toString();
            }
            // The raw body text goes into the message so a malformed hash response can be
            // inspected from logs.
            throw new ServerResponseException("hash parse error: " + res, e);
        }

        return hashResponse;
    }

    /**
     * Does nothing when the node is null, lacks error_code, or no NetworkResponse was given.
     * Otherwise a non-numeric error_code becomes -1, the error text falls back to the full JSON,
     * and the whole body is attached as a Map together with the HTTP status code.
     */
    private static void checkForServerErrors(NetworkResponse response, JsonNode jsonResponse) throws ServerResponseException {
        if (Utils.isNull(jsonResponse)) {
            return;
        }

        if (!jsonResponse.has(ERROR_CODE_KEY)) {
            return;
        }

        if (response != null) {
            int errorCode = jsonResponse.get(ERROR_CODE_KEY).asInt(-1);
            // Example: {"error_code":7} with no error key gives code 7 and a message ending in the
            // serialised body.
            String errorMessage = jsonResponse.has(ERROR_KEY) ? jsonResponse.get(ERROR_KEY).asText() : "No error key from server in response: " + jsonResponse.toString();

            Map<String,Object> responseMap = MessageJsonParser.getObjectMapper().convertValue(jsonResponse, Map.class);

            throw new ServerResponseException(errorMessage, errorCode, response.getStatusCode(),responseMap);
        }
    }

    /**
     * Throws only when status is exactly "error" and both code and message are present; an error
     * status missing either field, or any other status, passes silently.
     */
    private static void checkServiceForErrors(JsonNode jsonResponse) throws ServerResponseException {
        if (Utils.isNull(jsonResponse)) {
            return;
        }

        if (!jsonResponse.has(STATUS_KEY)) {
            return;
        }

        if ("error".equals(jsonResponse.get(STATUS_KEY).asText())) {
            if (jsonResponse.has(CODE_KEY) && jsonResponse.has(MESSAGE_KEY)) {

                String message = jsonResponse.get(MESSAGE_KEY).asText();
                // asInt() yields 0 for a non-numeric code, and the HTTP status is not known here,
                // so -1 is passed in its place.
                int code = jsonResponse.get(CODE_KEY).asInt();

                Map<String,Object> responseMap = MessageJsonParser.getObjectMapper().convertValue(jsonResponse, Map.class);

                throw new ServerResponseException(message, code, -1,responseMap);
            }
        }
    }
}

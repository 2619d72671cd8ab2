/*
 * Turns JSON from the messaging API and from the web socket into domain objects. Some payloads are
 * bound to API data classes with Jackson and then passed to mappers fetched from Koin. Others are
 * read field by field from the JSON tree, with defaults for absent keys. One lazily created static
 * ObjectMapper is shared by the class; the message parsers work on a copy of it that has a custom
 * deserializer for component action data. parseWebSocketActionFactory reads the "action" field and
 * hands the tree to one private parser per action kind, wrapping the result in a WebSocketAction.
 */
package kz.albevo.message.data.api;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import kz.albevo.message.data.mapper.ApiConversationPermissionMapper;
import kz.albevo.message.data.mapper.ApiConversationsResponseMapper;
import kz.albevo.message.data.mapper.ApiMessagesResponseMapper;
import kz.albevo.message.data.mapper.ApiServerMessageMapper;
import kz.albevo.message.data.mapper.ApiServerMessagesListMapper;
import kz.albevo.message.data.model.ApiConversationPermission;
import kz.albevo.message.data.model.ApiConversationsResponseData;
import kz.albevo.message.data.model.ApiMessageComponentModelActionData;
import kz.albevo.message.data.model.ApiMessagesResponseData;
import kz.albevo.message.data.model.ApiServerMessageData;
import kz.albevo.message.data.model.ApiServerMessagesListData;
import kz.albevo.message.data.serialization.MessageComponentActionDataDeserializer;
import kz.albevo.message.domain.model.Conversation;
import kz.albevo.message.domain.model.ConversationPermission;
import kz.albevo.message.domain.model.message.ServerMessage;
import kz.albevo.message.domain.model.response.ConversationsResponse;
import kz.albevo.message.domain.model.response.MessagesResponse;
import kz.albevo.message.domain.model.response.SendMessageResponse;
import kz.albevo.sdk.util.Logger;
import kz.albevo.sdk.util.Utils;
import kz.albevo.websocket.data.model.Hash;
import kz.albevo.websocket.data.model.MainChannelMessage;
import kz.albevo.websocket.data.model.WebSocketAction;
import kz.albevo.websocket.data.model.WebSocketActionData;
import kz.albevo.websocket.domain.model.ActionAllows;
import kz.albevo.websocket.domain.model.MessageRead;

import org.koin.java.KoinJavaComponent;

public class MessageJsonParser {
    /**
     * Log tag used by every Logger.e call in this class.
     */
    private static final String TAG = Logger.makeLogTag("MessageJsonParser");
    private static final String SENDER_ID = "senderId";
    private static final String MESSAGE_ID = "messageId";
    private static final String THREAD_UPDATED_AT = "updatedAt";
    private static final String SENDER_NAME = "name";
    /**
     * Created on first use by getObjectMapper. Because it is static, every instance and the static
     * parseStorageUpdateCount share the same mapper.
     */
    private static ObjectMapper objectMapper;
    /**
     * Fallback passed to Utils.convertToLong for the conversation id in parseActionAllows.
     */
    private static final long NO_CONVERSATION_ID = -1L;

    /**
     * Key inside the data object of a storageUpdateCount action.
     */
    private static final String STORAGE_UPDATE_COUNT = "count";

    /**
     * Builds the mapper on the first call and returns that same instance afterwards.
     * ALLOW_UNQUOTED_FIELD_NAMES lets readTree accept object keys written without quotes, for
     * example {count: 3}.
     */
    public static ObjectMapper getObjectMapper() {
        if (objectMapper == null) {
            objectMapper = new ObjectMapper();
            objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
        }
        return objectMapper;
    }

    public ConversationsResponse parseConversationsResponse(JsonNode dataJson) {
        // withFeatures returns a new reader, so ACCEPT_SINGLE_VALUE_AS_ARRAY affects only this
        // read. With it, a collection property can be given a single value instead of an array,
        // and that value is read as a one-element list.
        ObjectReader reader = getObjectMapper().readerFor(ApiConversationsResponseData.class).withFeatures(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
        ApiConversationsResponseData responseData = null;
        try {
            responseData = reader.readValue(dataJson);
        } catch (Exception e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }
        return KoinJavaComponent.<ApiConversationsResponseMapper>get(ApiConversationsResponseMapper.class).map(responseData);
    }

    public SendMessageResponse parseSendMessageResponse(JsonNode dataJson) {
        JsonNode threadIdNode = dataJson.get("thread_id");
        // When Utils.isNotNull rejects the node, the thread id is -1. asLong(-1) also yields -1
        // for a present value that is not numeric, such as "abc". An absent message_id becomes the
        // empty string.
        long threadId = Utils.isNotNull(threadIdNode) ? threadIdNode.asLong(-1) : -1;
        JsonNode messageIdNode = dataJson.get("message_id");
        String messageId = Utils.isNotNull(messageIdNode) ? messageIdNode.asText() : "";
        return new SendMessageResponse(
                threadId,
                messageId
        );
    }

    /**
     * parsing of json to api models placed in body of getMessages response
     */
    public MessagesResponse parseMessagesResponse(JsonNode dataJson) throws NullPointerException, IllegalArgumentException {
        // The shared mapper is copied so that registering the module does not change it for other
        // callers. A fresh copy and module are built on every call.
        ObjectMapper om = getObjectMapper().copy();
        om.registerModule(new SimpleModule().addDeserializer(
                ApiMessageComponentModelActionData.class,
                new MessageComponentActionDataDeserializer()));
        // convertValue reports a mismatch between the tree and the data class as an
        // IllegalArgumentException, which is not caught here and reaches the caller.
        ApiMessagesResponseData apiMessagesResponseData = om.convertValue(dataJson, ApiMessagesResponseData.class);
        ApiMessagesResponseMapper messagesResponseMapper = KoinJavaComponent.get(ApiMessagesResponseMapper.class);
        return messagesResponseMapper.map(apiMessagesResponseData);
    }

    /**
     * Parses a raw socket frame and chooses the result type from its "action" string. It returns
     * null for an unknown action, and for "allows" when the data or its permission cannot be read.
     * The other branches throw if their data is unusable.
     */
    public WebSocketAction parseWebSocketActionFactory(String message, String myUserId) throws IllegalArgumentException, IllegalStateException, IOException {
        JsonNode rootWeb = getObjectMapper().readTree(message);
        String action = rootWeb.get("action").asText();
        List<ServerMessage> messages;
        Conversation conversation;

        switch (action) {
            case "message":
                conversation = parseConversationFromWebSocketAction(rootWeb);
                messages = parseMessagesFromWebSocketAction(rootWeb, conversation);
                // Every message in the frame gets the same author flag, derived from the sender id
                // stored on the conversation built just above.
                messages = getMessagesWithAuthors(messages, conversation.getOther().getUserId(), myUserId);
                MessagesResponse messagesResponse = new MessagesResponse(conversation, messages.size(), messages);
                // The count given to MessagesResponse is the size of the list parsed from this
                // frame.
                return new WebSocketAction<>(action, messagesResponse);

            case "read":
                return new WebSocketAction<>(action, parseMessageRead(rootWeb));
            case "allows":
                WebSocketActionData webSocketActionData = parseWebSocketData(rootWeb);
                if (webSocketActionData == null) {
                    return null;
                }
                ActionAllows actionAllows = parseActionAllows(webSocketActionData);
                if (actionAllows == null) {
                    return null;
                }
                return new WebSocketAction<>(action, actionAllows);

            case "threadUpdate":
                // The data object is forwarded as its JSON text without further parsing, as in the
                // two branches below.
                return new WebSocketAction<>(action, rootWeb.get("data").toString());
            case "mainMessage":
                return new WebSocketAction<>(action, parseMainChannelMessage(rootWeb));
            case "onAdvertModerated":
                String data = rootWeb.get("data").toString();
                return new WebSocketAction<>(action, data);
            case "identificationUpdate":
                data = rootWeb.get("data").toString();
                return new WebSocketAction<>(action, data);
            case "messageUpdate":
                return new WebSocketAction<>(action, parseMessageUpdate(rootWeb));

            case "storageUpdateCount":
                // The count is 0 when the data object has no count key.
                return new WebSocketAction<>("storageUpdateCount", parseStorageUpdateCount(rootWeb));

            default:
                return null;
        }
    }

    /**
     * Binds the "data" object to WebSocketActionData. When the node is missing or does not fit the
     * class, it logs and returns null instead of throwing.
     */
    private WebSocketActionData parseWebSocketData(JsonNode rootWeb) {
        JsonNode jsonNode = rootWeb.get("data");
        if (Utils.isNull(jsonNode)) {
            IllegalArgumentException exception = new IllegalArgumentException("Could not parse web socket data: " + rootWeb.toString());
            Logger.e(TAG, exception.getLocalizedMessage(), exception);
            return null;
        }

        final ObjectMapper objectMapper = MessageJsonParser.getObjectMapper();
        try {
            return objectMapper.convertValue(jsonNode, WebSocketActionData.class);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
            return null;
        }
    }

    /**
     * Returns null when the data has no permission or when updatedAt cannot be parsed. Otherwise
     * it combines the mapped permission, the parsed date and the conversation id.
     */
    private ActionAllows parseActionAllows(WebSocketActionData data) {
        final ApiConversationPermission permission = data.getPermission();
        if (permission == null) {
            return null;
        }
        final ConversationPermission conversationPermission = KoinJavaComponent.<ApiConversationPermissionMapper>get(ApiConversationPermissionMapper.class).map(permission);

        final Date updatedAt;
        try {
            // The pattern requires date and time down to seconds with a space between them. Text
            // in any other shape raises ParseException and ends with null.
            updatedAt = Utils.formatDate(data.getUpdatedAt(), "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
            return null;
        }

        final Long conversationId = Utils.convertToLong(data.getConversationId(), NO_CONVERSATION_ID);
        return new ActionAllows(data.getSenderId(), conversationId, updatedAt, conversationPermission);
    }

    /**
     * Static because it uses no instance state. The data object is required, but the count is not:
     * it stays 0 when absent, and asInt also gives 0 for non-numeric text.
     */
    private static int parseStorageUpdateCount(JsonNode rootWeb) throws IllegalArgumentException, IllegalStateException {
        final JsonNode dataNode = rootWeb.get("data");
        if (!Utils.isNotNull(dataNode)) {
            throw new IllegalArgumentException("action read message missing data. Json: " + rootWeb.toString());
        }
        int count = 0;
        if (dataNode.has(STORAGE_UPDATE_COUNT))
            count = dataNode.get(STORAGE_UPDATE_COUNT).asInt();

        return count;
    }

    /**
     * Builds a conversation whose "other" member is the sender of the socket message. threadId
     * must be numeric text: Long.parseLong throws NumberFormatException, an
     * IllegalArgumentException, for a value such as "x1".
     */
    private Conversation parseConversationFromWebSocketAction(JsonNode jsonNode) throws IllegalArgumentException {
        final JsonNode dataNode = jsonNode.get("data");
        if (!Utils.isNotNull(dataNode)) {
            throw new IllegalArgumentException("action message missing data. Json: " + jsonNode.toString());
        }
        String senderId = dataNode.get(SENDER_ID).asText();
        String senderName = dataNode.get(SENDER_NAME).asText();
        Conversation.ChatMember other = new Conversation.ChatMember(senderId);
        other.setName(senderName);
        String threadId = dataNode.get("threadId").asText();
        String updatedAt = dataNode.get(THREAD_UPDATED_AT).asText();

        return new Conversation.Builder()
                .setId(Long.parseLong(threadId))
                .setOther(other)
                .setUpdatedAt(updatedAt)
                .build();
    }

    /**
     * Reads the same data object as parseConversationFromWebSocketAction, so a single message
     * object is accepted as well as an array.
     */
    private List<ServerMessage> parseMessagesFromWebSocketAction(JsonNode jsonNode, Conversation conversation) throws IllegalArgumentException {
        final JsonNode dataNode = jsonNode.get("data");
        if (!Utils.isNotNull(dataNode)) {
            throw new IllegalArgumentException("action message missing data. Json: " + jsonNode.toString());
        }

        ObjectReader reader = getObjectMapper().readerFor(ApiServerMessagesListData.class).withFeatures(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
        ApiServerMessagesListData apiServerMessages;
        try {
            apiServerMessages = reader.readValue(dataNode);
        } catch (IOException e) {
            // IOException is rethrown as IllegalArgumentException to fit the method's declared
            // exceptions, and the message includes the JSON.
            throw new IllegalArgumentException("can't parse server message. Json: " + dataNode.toString());
        }
        ApiServerMessagesListMapper apiServerMessagesListMapper = KoinJavaComponent.get(ApiServerMessagesListMapper.class);
        // The conversation is set on the mapper before map is called, so the list is mapped with
        // this conversation in place.
        apiServerMessagesListMapper.setConversation(conversation);

        return apiServerMessagesListMapper.map(apiServerMessages);
    }

    /**
     * Marks the author of every message in place and returns the same list. For example, with
     * senderId "7" and myUserId "3", every message is set as other = true. With equal ids it is
     * set to false. When senderId is null, the flags are left untouched.
     */
    private List<ServerMessage> getMessagesWithAuthors(List<ServerMessage> messages, String senderId, String myUserId) {
        if (senderId == null) return messages;
        for (ServerMessage message : messages) {
            message.setOther(!senderId.equals(myUserId));
        }
        return messages;
    }

    /**
     * The message id defaults to 0 when absent. The thread id is required: without it, an
     * IllegalStateException is thrown.
     */
    private MessageRead parseMessageRead(JsonNode jsonNode) throws IllegalArgumentException, IllegalStateException {
        final JsonNode dataNode = jsonNode.get("data");
        if (!Utils.isNotNull(dataNode)) {
            throw new IllegalArgumentException("action read message missing data. Json: " + jsonNode.toString());
        }

        long messageId = 0;
        String threadId = null;

        if (dataNode.has("messageId")) {
            messageId = dataNode.get("messageId").asLong();
        }
        if (dataNode.has("threadId")) {
            threadId = dataNode.get("threadId").asText();
        }

        if (threadId == null) {
            throw new IllegalStateException("Thread Id cannot be null!");
        }

        return new MessageRead(messageId, threadId);
    }

    /**
     * Each field is optional. nb and nbThreads default to 0, threadId and messageId to -1, and
     * message to null.
     */
    private MainChannelMessage parseMainChannelMessage(JsonNode jsonNode) throws IllegalArgumentException, IllegalStateException {
        final JsonNode dataNode = jsonNode.get("data");
        if (!Utils.isNotNull(dataNode)) {
            throw new IllegalArgumentException("action main message missing data. Json: " + jsonNode.toString());
        }

        int nb = 0;
        int nbThreads = 0;
        long threadId = -1;
        String message = null;
        long messageId = -1;

        if (dataNode.has("nb")) {
            nb = dataNode.get("nb").asInt();
        }
        if (dataNode.has("nbThreads")) {
            nbThreads = dataNode.get("nbThreads").asInt();
        }
        if (dataNode.has("threadId")) {
            threadId = dataNode.get("threadId").asLong();
        }
        if (dataNode.has("message")) {
            message = dataNode.get("message").asText();
        }
        if (dataNode.has("messageId")) {
            messageId = dataNode.get("messageId").asLong();
        }

        return new MainChannelMessage(nb, nbThreads, threadId, message, messageId);
    }


    /**
     * Binds with the same custom deserializer as parseMessagesResponse. A conversion failure is
     * logged and gives null, while exceptions from the mapper reach the caller.
     */
    public ServerMessage parseServerMessage(final JsonNode jsonNode) throws IllegalArgumentException, IllegalStateException {
        ApiServerMessageData apiServerMessageData = null;
        try {
            ObjectMapper om = getObjectMapper().copy();

            om.registerModule(new SimpleModule().addDeserializer(
                    ApiMessageComponentModelActionData.class,
                    new MessageComponentActionDataDeserializer()));
            apiServerMessageData = om.convertValue(jsonNode, ApiServerMessageData.class);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
            return null;
        }

        return KoinJavaComponent.<ApiServerMessageMapper>get(ApiServerMessageMapper.class).map(apiServerMessageData);
    }

    /**
     * Returns the boxed message id, or null when the data object or its messageId is missing. A
     * non-numeric messageId becomes 0 through asLong.
     */
    public Long parseMessageUpdate(final JsonNode jsonNode) throws IllegalArgumentException, IllegalStateException {
        final JsonNode dataNode = jsonNode.get("data");
        if (!Utils.isNotNull(dataNode)) {
            return null;
        }

        long messageId = -1;
        if (dataNode.has(MESSAGE_ID)) {
            messageId = dataNode.get(MESSAGE_ID).asLong();
        } else {
            // should not happen as we have messageUpdate action
            return null;
        }

        return messageId;
    }

    /**
     * treeToValue throws JsonProcessingException when the tree cannot be bound to Hash. That
     * exception is passed on to the caller.
     */
    public Hash parseHash(JsonNode dataJson) throws JsonProcessingException {
        ObjectMapper objectMapper = getObjectMapper();
        return objectMapper.treeToValue(dataJson, Hash.class);
    }

}

/*
 * Result events for loading and sending messages, where a null exception means success. Each
 * subclass has one constructor for failure and one for success, and the success constructor passes
 * null to the base class. After a failure the payload field stays null, so callers check isSuccess
 * before reading it.
 */
package kz.albevo.message.data;

import kz.albevo.message.domain.model.message.ServerMessage;
import kz.albevo.message.domain.model.response.MessagesResponse;
import kz.albevo.message.domain.model.response.SendMessageResponse;

public class MessageEvent {

  /**
   * Null on success; isSuccess depends only on whether this is null.
   */
  protected Exception mException;

  /**
   * Passing null creates a success event with no payload.
   */
  public MessageEvent(Exception exception) {
    mException = exception;
  }

  public boolean isSuccess() {
    return mException == null;
  }

  public Exception getException() {
    return mException;
  }

  /**
   * POJO для загрузки списка сообщений
   */
  public static class MessagesLoadedEvent extends MessageEvent {

    private MessagesResponse mResponse;

    public MessagesLoadedEvent(Exception exception) {
      super(exception);
    }

    /**
     * A null response still counts as success, because only the exception is checked.
     */
    public MessagesLoadedEvent(MessagesResponse response) {
      super(null);
      mResponse = response;
    }

    public MessagesResponse getResponse() {
      return mResponse;
    }
  }

  /**
   * POJO для загрузки одного сообщения
   */
  public static class MessageLoadedEvent extends MessageEvent {

    private ServerMessage mServerMessage;

    public MessageLoadedEvent(Exception exception) {
      super(exception);
    }

    /**
     * Passing a null message still yields an event whose isSuccess returns true.
     */
    public MessageLoadedEvent(ServerMessage serverMessage) {
      super(null);
      mServerMessage = serverMessage;
    }

    public ServerMessage getServerMessage() {
      return mServerMessage;
    }
  }

  /**
   * POJO для отправки сообщения
   */
  public static class MessageSendEvent extends MessageEvent {

    private SendMessageResponse mResponse;

    public MessageSendEvent(Exception exception) {
      super(exception);
    }

    /**
     * The response is stored as given and returned by getResponse.
     */
    public MessageSendEvent(SendMessageResponse response) {
      super(null);
      mResponse = response;
    }

    public SendMessageResponse getResponse() {
      return mResponse;
    }
  }
}

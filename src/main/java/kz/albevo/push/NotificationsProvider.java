package kz.albevo.push;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Provider for saving and reloading push notification's messages
 */
public interface NotificationsProvider {

    /**
     * Gets message for push notification with that tag and ID
     *
     * @param pTag Notification's tag
     * @param pId  Notification's ID
     * @return List with notifications messages
     */
    @NonNull
    List<String> getMessages(@NonNull final String pTag, final int pId);

    /**
     * Adds message for push notification with that tag and ID
     *
     * @param pTag     Notification's tag
     * @param pId      Notification's ID
     * @param pMessage Notification's message
     */
    void addMessage(@NonNull final String pTag, final int pId, @NonNull final String pMessage);

    /**
     * Removes notification with that tag and ID
     *
     * @param pTag Notification's tag
     * @param pId  Notification's ID
     */
    void clearNotifications(@NonNull final String pTag, final int pId);

    /**
     * Removes notifications by tag
     *
     * @param pTag Notification's tag
     */
    void clearNotifications(@NonNull final String pTag);

    /**
     * Removes all notifications
     */
    void clearAllNotifications();
}

/*
 * Keeps the message texts of each notification in a private SharedPreferences file, one string
 * value per tag and ID pair, so a stacked notification can be rebuilt from earlier messages.
 * addMessage prepends to the joined value, getMessages splits it back into a list, and the clear
 * methods remove one entry, every entry of a tag, or the whole file.
 */
package kz.albevo.push;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Shared preference notifications provider
 */
public class SharedPreferencesNotificationsProvider implements NotificationsProvider {

    private static final String NOTIFICATIONS_PREFERENCES = "push_notifications_preferences";
    private static final String NOTIFICATION_PREFIX_KEY = "current_notifications_on_";
    /**
     * Joins messages inside one stored value; a message that itself contains this text comes back
     * from getMessages as several entries.
     */
    private static final String NOTIFICATION_MESSAGE_DELIMITER = "~~";

    private final SharedPreferences mSharedPreferences;

    public SharedPreferencesNotificationsProvider(@NonNull final Context pContext) {
        mSharedPreferences = pContext.getSharedPreferences(NOTIFICATIONS_PREFERENCES,
                Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public List<String> getMessages(@NonNull final String pTag, final int pId) {
        final String key = getNotificationsKey(pTag, pId);
        final String currentNotifications = getCurrentNotifications(key);
        final List<String> messages;

        // With no stored value the result is an immutable empty list; otherwise it is a new
        // ArrayList the caller may change.
        if(currentNotifications != null) {
            messages = new ArrayList<>(
                    Arrays.asList(currentNotifications.split(NOTIFICATION_MESSAGE_DELIMITER)));
        }
        else {
            messages = Collections.emptyList();
        }
        return messages;
    }

    @Override
    public void addMessage(@NonNull final String pTag, final int pId,
                           @NonNull final String pMessage) {
        final String key = getNotificationsKey(pTag, pId);
        final String currentNotifications = getCurrentNotifications(key);
        final String messages;

        if (currentNotifications == null) {
            messages = pMessage;
        }
        else {
            // Newest message goes first: adding "a" and then "b" stores "b~~a", and getMessages
            // returns [b, a].
            messages = pMessage + NOTIFICATION_MESSAGE_DELIMITER + currentNotifications;
        }
        updateCurrentNotifications(key, messages);
    }

    @Override
    public void clearNotifications(@NonNull final String pTag, final int pId) {
        // A null value makes updateCurrentNotifications remove the key instead of storing it.
        updateCurrentNotifications(getNotificationsKey(pTag, pId), null);
    }

    @Override
    public void clearNotifications(@NonNull final String pTag) {
        removeEntries(pTag);
    }

    @Override
    public void clearAllNotifications() {
        removeAllEntries();
    }

    private void removeAllEntries() {
        // Clears every key in the push_notifications_preferences file in one edit.
        mSharedPreferences.edit().clear().apply();
    }

    private void removeEntries(@NonNull final String pTag) {
        final SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Removals are gathered in one editor and written together by the single apply below.
        final Set<String> keys = mSharedPreferences.getAll().keySet();
        // stored keys carry the prefix, see getNotificationsKey
        final String tagPrefix = NOTIFICATION_PREFIX_KEY + pTag;

        for (final String key : keys) {
            // Prefix match: for tag "chat" it removes the entry of every ID, e.g.
            // current_notifications_on_chat7.
            if (key.startsWith(tagPrefix)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    @Nullable
    private String getCurrentNotifications(@NonNull final String pKey) {
        return mSharedPreferences.getString(pKey, null);
    }

    private void updateCurrentNotifications(@NonNull final String pKey,
                                            @Nullable final String pValue) {
        final SharedPreferences.Editor editor = mSharedPreferences.edit();

        if (pValue == null) {
            editor.remove(pKey);
        }
        else {
            editor.putString(pKey, pValue);
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following read already sees the change.
        editor.apply();
    }

    @NonNull
    private String getNotificationsKey(@NonNull final String pTag, final int pId) {
        // Tag and ID are appended with no separator: tag "chat" and ID 7 give
        // "current_notifications_on_chat7".
        return NOTIFICATION_PREFIX_KEY + pTag + pId;
    }
}

package kz.albevo.message.conversation.presentation;

import android.content.Context;

import kz.albevo.message.R;
import kz.albevo.message.domain.model.Conversation;
import kz.albevo.sdk.util.Utils;

/**
 * Вспомогательный класс, который помогает готовить данные для отображения в элементе списка диалогов в зависимости от ситуации
 */
public class MessageItemHelper {

    private static final String SEPARATOR_REGEX = "\\s+";

    private static final String SPACE = " ";

    /**
     * Возвращает имя собеседника. Если имя отсутствует, то возвращает имя по умолчанию из ресурсов
     */
    public static String getOtherUserName(Conversation.ChatMember otherMember, Context context) {
        final String defaultName = context.getString(R.string.message_other_no_name);

        if (otherMember == null) {
            return defaultName;
        }

        final String otherUserName = getTrimmedUserName(otherMember.getName());

        // A name made only of whitespace trims to empty and also falls back to the default.
        return Utils.isEmpty(otherUserName) ? defaultName : otherUserName;
    }

    /**
     * Collapses any run of whitespace to a single space and trims the ends, for example "  Ivan
     * Petrov " becomes "Ivan Petrov". A null name throws, so callers pass non-null.
     */
    public static String getTrimmedUserName(String rawName) {
        final String[] userNames = rawName.split(SEPARATOR_REGEX);
        final StringBuilder nameBuilder = new StringBuilder();
        for (final String name : userNames) {
            nameBuilder.append(name + ' ');
        }

        return nameBuilder.toString().trim();
    }
}

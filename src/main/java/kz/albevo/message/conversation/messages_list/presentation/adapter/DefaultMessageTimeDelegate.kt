package kz.albevo.message.conversation.messages_list.presentation.adapter

import android.widget.TextView
import androidx.annotation.DrawableRes
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kz.albevo.message.conversation.messages_list.domain.model.MessageDirectionType
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show

/**
 * Дефолтная реализация [MessageTimeRenderDelegate], форматирует время по шаблону "H:mm"
 * через @SimpleDateFormat
 * */
internal class DefaultMessageTimeDelegate : MessageTimeRenderDelegate {

    /**
     * Hours without a leading zero and minutes with two digits, so 9:05 and 14:30 are shown as
     * "9:05" and "14:30".
     */
    private val simpleDateFormat = SimpleDateFormat("H:mm", Locale.getDefault())

    /**
     * When shouldShowTime is false the field is hidden and neither the text nor the status icon is
     * touched.
     */
    override fun bind(
        time: Date?,
        isRead: Boolean,
        isPending: Boolean,
        isError: Boolean,
        shouldShowTime: Boolean,
        messageDirectionType: MessageDirectionType,
        textView: TextView,
        sendRes: Int,
        readRes: Int,
        pendingRes: Int,
        errorRes: Int
    ) {
        if (!shouldShowTime) {
            // Время и статус для этого сообщения не отображаются, поэтому скрываем поле
            textView.gone()
            return
        }
        // Set text
        textView.text = getTimeText(time)
        // The field is shown again here because a reused view may have been hidden by an earlier
        // bind.
        textView.show()

        // Set read status
        if (messageDirectionType == MessageDirectionType.Outgoing) {
            // Only outgoing messages carry a status icon; all four resource ids are passed through
            // unchanged.
            setReadStatus(isRead, isPending, isError, textView, sendRes, readRes, pendingRes, errorRes)
        } else {
            // Убираем иконку для входящих сообщений,
            // так как поле может переиспользоваться из исходящих
            hideReadStatus(textView)
        }
    }

    /**
     * Форматирование даты в текст по шаблону @SimpleDateFormat
     *
     * @param [time] - дата сообщения
     * */
    private fun getTimeText(time: Date?): String {
        // A null time gives an empty string, so the field stays visible with only the icon.
        return if (time != null) simpleDateFormat.format(time) else ""
    }

    /**
     * Состояние прочтения сообщения
     *
     * @param [isRead] - признак, что сообщение прочитано
     * @param [isPending] - признак, что сообщение ожидается к отправке
     * @param [isError] - признак ошибки при отправке сообщения
     * @param [textView] - [TextView], куда необходимо вставить иконку
     * @param [sendRes] - id ресурса иконки сообщения, со статусом "отправлено"
     * @param [readRes] - id ресурса иконки сообщения, со статусом "прочитано"
     * @param [pendingRes] - id ресурса иконки сообщения, со статусом "ожидает отправки"
     * @param [errorRes] - id ресурса иконки сообщения, со статусом "ошибка отправки"
     * */
    private fun setReadStatus(
        isRead: Boolean,
        isPending: Boolean,
        isError: Boolean,
        textView: TextView,
        @DrawableRes sendRes: Int,
        @DrawableRes readRes: Int,
        @DrawableRes pendingRes: Int,
        @DrawableRes errorRes: Int
    ) {
        // Order sets priority: error beats pending, pending beats read, and "sent" is the fallback
        // when no flag is set.
        val readStatus = when {
            isError -> errorRes
            isPending -> pendingRes
            isRead -> readRes
            else -> sendRes
        }
        // The icon goes in the end (right) slot; 0 clears the other three slots.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, readStatus, 0)
    }

    private fun hideReadStatus(textView: TextView) {
        // Passing 0 everywhere removes any icon left over from an outgoing message.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }
}

/*
 * Turns an optional API style into a ConversationStyle whose background is a color int from
 * Color.parseColor. The background is null when no style or background is given.
 */
package kz.albevo.message.data.mapper

import android.graphics.Color

import kz.albevo.message.data.model.ApiConversationStyle
import kz.albevo.message.domain.model.message.ConversationStyle

class ApiConversationStyleMapper {

    fun map(apiConversationStyle: ApiConversationStyle?): ConversationStyle {
        return ConversationStyle(
            apiConversationStyle?.background?.let { Color.parseColor(it) }
        )
    }
}

/*
 * Converts a possibly null server style into a ServerMessageStyle.
 */
package kz.albevo.message.domain.model.message

import android.graphics.Color

class ApiServerMessageStyleMapper() {

    fun map(value: ApiServerMessageStyle?): ServerMessageStyle = ServerMessageStyle(
        bubbleWidth = value?.bubbleWidth ?: -2,
        background = value?.background?.let { Color.parseColor(it) }
    )
}

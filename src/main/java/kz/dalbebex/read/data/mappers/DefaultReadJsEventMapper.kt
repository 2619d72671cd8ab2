/*
 * Turns a JSON event message into a ReadJsEvent chosen by its name field. JSON that cannot be
 * parsed, or an unknown name, gives null. A missing payload or url becomes an empty url.
 */
package kz.dalbebex.read.data.mappers

import com.fasterxml.jackson.databind.ObjectMapper

import kz.albevo.sdk.util.objectmapper.readValueSafely
import kz.dalbebex.read.data.models.ReadJsEventMessage
import kz.dalbebex.read.domain.mappers.ReadJsEventMapper
import kz.dalbebex.read.domain.models.ReadJsEvent

class DefaultReadJsEventMapper(
    private val objectMapper: ObjectMapper
) : ReadJsEventMapper {
    override fun getReadJsEvent(json: String): ReadJsEvent? {
        val readJsEventMessage = objectMapper.readValueSafely(json, ReadJsEventMessage::class.java) ?: return null
        val url = readJsEventMessage.payload?.url ?: ""

        return when (readJsEventMessage.name) {
            // The back event ignores the url; the other three events carry it.
            CLICK_BACK_EVENT -> ReadJsEvent.GoBackEvent
            DEEPLINK_EVENT -> ReadJsEvent.OpenDeeplinkEvent(url)
            SHOW_IN_BROWSER_EVENT -> ReadJsEvent.ShowInBrowserEvent(url)
            SHARE_CONTENT_EVENT -> ReadJsEvent.ShareContentEvent(url)
            else -> null
        }
    }
}

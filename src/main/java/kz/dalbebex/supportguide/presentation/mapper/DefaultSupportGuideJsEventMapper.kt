/*
 * Turns a JSON message with a top-level name and an optional payload into a typed event. The name
 * picks the branch: Native messages dispatch again on the payload name, while Analytics and
 * OpenSupport copy payload fields and default absent ones to empty. A failed parse or any
 * unrecognised name yields null, which the JS callback reports back to the page as false.
 */
package kz.dalbebex.supportguide.presentation.mapper

import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.sdk.util.objectmapper.readValueSafely
import kz.dalbebex.supportguide.data.SupportGuideJsEventMessage
import kz.dalbebex.supportguide.data.SupportGuideJsEventMessagePayload
import kz.dalbebex.supportguide.presentation.model.Analytics
import kz.dalbebex.supportguide.presentation.model.HideNativeToolbar
import kz.dalbebex.supportguide.presentation.model.NavigateToPrevScreen
import kz.dalbebex.supportguide.presentation.model.OpenSupport
import kz.dalbebex.supportguide.presentation.model.SupportGuideJsEvent

private const val JS_EVENT_NAME_NATIVE = "Native"

private const val JS_EVENT_NAME_ANALYTICS = "Analytics"

private const val JS_EVENT_NAME_OPEN_SUPPORT = "OpenSupport"

private const val NATIVE_EVENT_HIDE_TOOLBAR = "hide_native_toolbar"

private const val NATIVE_EVENT_NAVIGATION_TO_PREV_SCREEN = "navigateToPrevScreen"

class DefaultSupportGuideJsEventMapper(
    private val objectMapper: ObjectMapper
) : SupportGuideJsEventMapper {

    override fun getSupportGuideJsEvent(json: String): SupportGuideJsEvent? {
        // A null parse result ends mapping at once with null.
        val jsEventMessage = objectMapper.readValueSafely(json, SupportGuideJsEventMessage::class.java) ?: return null
        val eventName = jsEventMessage.name
        return when {
            // Names are compared exactly, so a difference in case falls through to null.
            eventName == JS_EVENT_NAME_NATIVE -> getNativeEvent(jsEventMessage.payload)
            // Example: a payload with payloadName "click" and no params gives Analytics("click",
            // emptyMap()); a message with no payload at all gives Analytics("", emptyMap()).
            eventName == JS_EVENT_NAME_ANALYTICS -> Analytics(
                eventName = jsEventMessage.payload?.payloadName.orEmpty(),
                params = jsEventMessage.payload?.params ?: emptyMap()
            )
            eventName == JS_EVENT_NAME_OPEN_SUPPORT -> OpenSupport(text = jsEventMessage.payload?.text.orEmpty())
            else -> null
        }
    }

    private fun getNativeEvent(payload: SupportGuideJsEventMessagePayload?): SupportGuideJsEvent? {
        // A missing payload or payload name matches neither constant and yields null.
        return when (payload?.payloadName) {
            NATIVE_EVENT_HIDE_TOOLBAR -> HideNativeToolbar
            NATIVE_EVENT_NAVIGATION_TO_PREV_SCREEN -> NavigateToPrevScreen
            else -> null
        }
    }
}

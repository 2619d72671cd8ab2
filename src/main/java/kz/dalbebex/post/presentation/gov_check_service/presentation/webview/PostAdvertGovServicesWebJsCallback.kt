/*
 * Turns JSON messages from the gov-check web page into domain events. getBaseJavaScriptEvent
 * parses the raw JSON into a typed event using the injected ObjectMapper, and its return type
 * allows null when no event is read. handleJavaScriptEvent then matches the event by name. Only
 * the GovCheckExit name reaches the listener, as Exit.
 */
package kz.dalbebex.post.presentation.gov_check_service.presentation.webview

import com.fasterxml.jackson.databind.ObjectMapper

import kz.albevo.sdk.util.objectmapper.readValueSafely
import kz.albevo.webview_utils.BaseJavaScriptEventDelegate
import kz.albevo.webviewlogger.data.LoggingJavaScriptEventHandler
import kz.dalbebex.post.presentation.gov_check_service.data.model.PostAdvertGovServiceJavaScriptEvent
import kz.dalbebex.post.presentation.gov_check_service.domain.model.PostAdvertGovServiceEvent

/** Ключ события завершения проверки ГосПакет */
private const val GOV_CHECK_EXIT_KEY = "GovCheckExit"

/**
 * Колбеки для принятия js событий от веб-страницы поста ГосПакет
 */
internal class PostAdvertGovServicesWebJsCallback(
    delegatesMap: Map<String, BaseJavaScriptEventDelegate>,
    private val objectMapper: ObjectMapper,
    private val eventListener: PostAdvertGovServiceJsEventListener,
) : LoggingJavaScriptEventHandler<PostAdvertGovServiceJavaScriptEvent>(delegatesMap) {

    override fun handleJavaScriptEvent(event: PostAdvertGovServiceJavaScriptEvent, json: String) {
        // Any other name matches no branch and is dropped without calling the listener.
        when (event.name) {
            GOV_CHECK_EXIT_KEY -> {
                eventListener.onEventReceived(PostAdvertGovServiceEvent.Exit)
            }
        }
    }

    /**
     * Builds the typed event whose name handleJavaScriptEvent matches on.
     */
    override fun getBaseJavaScriptEvent(json: String): PostAdvertGovServiceJavaScriptEvent? {
        return objectMapper.readValueSafely(json, PostAdvertGovServiceJavaScriptEvent::class.java)
    }
}

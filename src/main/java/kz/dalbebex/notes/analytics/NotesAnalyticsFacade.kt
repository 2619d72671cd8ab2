/*
 * Builds and sends note-related analytics events through AnalyticsFacade. Each public method
 * starts from the same shared parameter list built by getConstParameters, which holds the
 * category, advert, source and event origin. Some methods then append one event-specific
 * parameter, and each method sends the list under a fixed event key. Event origin comes from the
 * caller when given, otherwise from AdvertSourceProvider, and is left out when both are null.
 */
package kz.dalbebex.notes.analytics

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.dalbebex.analytics.domain.AdvertSourceProvider
import kz.dalbebex.notes.analytics.model.NotesAction
import kz.dalbebex.notes.analytics.model.NotesSource

/**
 * Event names sent to AnalyticsFacade; the parameter keys below name the entries within each
 * event.
 */
private const val CLICKED_ADD_NEW_NOTE_EVENT_KEY = "clicked_add_new_note"

private const val INPUT_NOTE_EVENT_KEY = "input_note"

private const val ADD_NOTE_ERROR_EVENT_KEY = "add_note_error"

private const val ADD_NOTE_SUCCESS_EVENT_KEY = "add_note_success"

private const val DELETE_NOTE_EVENT_KEY = "delete_note"

private const val CATEGORY_ID_PARAMETER_KEY = "category_id"

private const val ADVERT_ID_PARAMETER_KEY = "advert_id"

private const val SOURCE_PARAMETER_KEY = "source"

private const val EVENT_ORIGIN_PARAMETER_KEY = "event_origin"

private const val ACTION_PARAMETER_KEY = "action"

private const val ERROR_TEXT_PARAMETER_KEY = "error_text"

/**
 * Holds no state of its own; each call builds a fresh parameter list, so calls can come in any
 * order.
 */
class NotesAnalyticsFacade(
    private val analyticsFacade: AnalyticsFacade,
    private val advertSourceProvider: AdvertSourceProvider
) {

    /**
     * Click on add new note button event. Sent by [categoryId], [advertId], [source], [action]
     */
    fun sendClickedAddNoteEvent(
        eventOrigin: String?,
        categoryId: String,
        advertId: String,
        source: NotesSource,
        action: NotesAction
    ) {
        val constParameters = getConstParameters(eventOrigin, categoryId, advertId, source)

        // The action is added after the shared parameters, so it is the last entry of this event.
        constParameters.add(EventParameter(ACTION_PARAMETER_KEY, action.value))

        analyticsFacade.sendEvent(CLICKED_ADD_NEW_NOTE_EVENT_KEY, constParameters)
    }

    /**
     * Input note event. Sent by [categoryId], [advertId], [source]
     */
    fun sendInputNoteEvent(
        eventOrigin: String?,
        categoryId: String,
        advertId: String,
        source: NotesSource
    ) {
        val constParameters = getConstParameters(eventOrigin, categoryId, advertId, source)

        analyticsFacade.sendEvent(INPUT_NOTE_EVENT_KEY, constParameters)
    }

    /**
     * Failure note saving event. Sent by [categoryId], [advertId], [source], [errorText]
     */
    fun sendAddNoteErrorEvent(
        eventOrigin: String?,
        categoryId: String,
        advertId: String,
        source: NotesSource,
        errorText: String
    ) {
        val constParameters = getConstParameters(eventOrigin, categoryId, advertId, source)

        // The error text is passed through as given, so an empty string is still sent as a
        // parameter.
        constParameters.add(EventParameter(ERROR_TEXT_PARAMETER_KEY, errorText))

        analyticsFacade.sendEvent(ADD_NOTE_ERROR_EVENT_KEY, constParameters)
    }

    /**
     * Success note saving event. Sent by [categoryId], [advertId], [source]
     */
    fun sendAddNoteSuccessEvent(
        eventOrigin: String?,
        categoryId: String,
        advertId: String,
        source: NotesSource
    ) {
        val constParameters = getConstParameters(eventOrigin, categoryId, advertId, source)

        analyticsFacade.sendEvent(ADD_NOTE_SUCCESS_EVENT_KEY, constParameters)
    }

    /**
     * Note deleting event. Sent by [categoryId], [advertId], [source]
     */
    fun sendDeleteNoteEvent(
        eventOrigin: String?,
        categoryId: String,
        advertId: String,
        source: NotesSource
    ) {
        val constParameters = getConstParameters(eventOrigin, categoryId, advertId, source)

        analyticsFacade.sendEvent(DELETE_NOTE_EVENT_KEY, constParameters)
    }

    private fun getConstParameters(
        eventOrigin: String?,
        categoryId: String,
        advertId: String,
        source: NotesSource
    ): MutableList<EventParameter> {
        // A new mutable list per call lets each caller append its own parameter without affecting
        // other events.
        val list = mutableListOf<EventParameter>()

        list.add(EventParameter(CATEGORY_ID_PARAMETER_KEY, categoryId))
        list.add(EventParameter(ADVERT_ID_PARAMETER_KEY, advertId))
        list.add(EventParameter(SOURCE_PARAMETER_KEY, source.value))

        // An explicit origin from the caller takes priority over the provider's value.
        if (eventOrigin == null) {
            // With no caller origin and a null provider source, the event has no event_origin
            // entry, so the list holds only three entries.
            advertSourceProvider.getSource()?.let { source ->
                list.add(EventParameter(EVENT_ORIGIN_PARAMETER_KEY, source))
            }
        } else {
            list.add(EventParameter(EVENT_ORIGIN_PARAMETER_KEY, eventOrigin))
        }

        // Order: category_id, advert_id, source, then event_origin when present.
        return list
    }
}

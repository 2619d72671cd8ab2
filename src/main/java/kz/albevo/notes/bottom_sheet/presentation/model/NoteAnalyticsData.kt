/*
 * Closed set of analytics payloads keyed by advert id; errors also carry a message.
 */
package kz.albevo.notes.bottom_sheet.presentation.model

sealed class NoteAnalyticsData {

    data class SendInputEvent(
        val advertId: String
    ) : NoteAnalyticsData()

    data class AddNoteErrorEvent(
        val advertId: String,
        val errorMessage: String
    ) : NoteAnalyticsData()
}

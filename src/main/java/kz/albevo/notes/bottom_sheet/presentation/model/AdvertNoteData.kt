/*
 * Pairs an advert id with its note text, which may be null.
 */
package kz.albevo.notes.bottom_sheet.presentation.model

data class AdvertNoteData(
    val advertId: String,
    val noteText: String?,
)

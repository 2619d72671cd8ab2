/*
 * Carries the advert identifiers and preview texts and photo URL that the router writes into the
 * confirmation sheet's arguments.
 */
package kz.dalbebex.archiveconfirmation.presentation.model

data class ArchiveConfirmationViewData(
    val advertId: Long,
    val categoryId: String,
    val advertGeoId: String,
    val previewTitle: String,
    val previewSubtitle: String,
    val previewPhotoUrl: String,
)

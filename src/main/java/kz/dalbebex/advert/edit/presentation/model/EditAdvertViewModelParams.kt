/*
 * Holds the advert id, its storage id and an event origin string.
 */
package kz.dalbebex.advert.edit.presentation.model

data class EditAdvertViewModelParams(
    val advertId: String,
    val advertStorageId: String,
    val eventOrigin: String,
)

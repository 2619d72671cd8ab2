/*
 * Names an advert edit screen by advert id, storage id and screen type, all strings.
 */
package kz.dalbebex.advert.edit.domain.model

data class EditAdvertScreenParams(
    val advertId: String,
    val advertStorageId: String,
    val screenType: String
)

/*
 * Contract for turning photo-add failures into user-facing message strings.
 */
package kz.dalbebex.advert.create.domain.analytics

interface CreateAdvertPhotoErrorProvider {
    fun getAddPhotosCommonErrorMessage(): String?
    fun getAddPhotoErrorMessage(e: Exception): String
}

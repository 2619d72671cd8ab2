/*
 * Receives the storage check result, passing the single-photo mode flag through unchanged.
 */
package kz.albevo.photopicker.domain.usecase

interface CheckAbilityWorkWithStoragePresenter {

    fun workWithStorageAvailable(isSinglePhotoMode: Boolean)

    fun workWithStorageDenied(isSinglePhotoMode: Boolean)

}

/*
 * Asks the storage repository once whether storage is available and calls exactly one presenter
 * callback. The single-photo mode flag is forwarded so the presenter can act on it.
 */
package kz.albevo.photopicker.domain.usecase

import kz.albevo.photopicker.domain.StorageAvailabilityRepository

class CheckPickerAbilityUseCase(private val storageAvailabilityRepository: StorageAvailabilityRepository) {

    fun execute(isSinglePhotoMode: Boolean, presenter: CheckAbilityWorkWithStoragePresenter) {
        if (storageAvailabilityRepository.isStorageAvailable()) {
            presenter.workWithStorageAvailable(isSinglePhotoMode)
        } else {
            presenter.workWithStorageDenied(isSinglePhotoMode)
        }
    }

}

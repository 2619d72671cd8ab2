/*
 * Runs a photo load on the calling thread. It signals progress, fetches photos from the
 * repository, then reports either the list or an error to the presenter.
 */
package kz.albevo.photopicker.domain.usecase

import kz.albevo.photopicker.domain.model.Photo
import kz.albevo.photopicker.domain.repository.PhotoRepository
import kz.albevo.sdk.util.model.Response

class LoadPhotosUseCase(private val photoRepository: PhotoRepository) {

    fun execute(presenter: LoadPhotosPresenter) {
        presenter.onLoadProgress()

        // Only the Success and Error branches are handled; onLoadError takes no arguments, so the
        // Exception is not passed on.
        when (val photosResult = photoRepository.getPhotos()) {
            is Response.Success -> {
                val photos = photosResult.result
                presenter.onLoadSuccess(photos)
            }
            is Response.Error -> {
                val error = photosResult.error //TODO: handle errors
                presenter.onLoadError()
            }
        }
    }

}

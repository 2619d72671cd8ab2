/*
 * Callbacks for a photo load: progress first, then success with photos or error.
 */
package kz.albevo.photopicker.domain.usecase

import kz.albevo.photopicker.domain.model.Photo

interface LoadPhotosPresenter {
    fun onLoadProgress()
    fun onLoadSuccess(photos: List<Photo>)
    fun onLoadError()
}

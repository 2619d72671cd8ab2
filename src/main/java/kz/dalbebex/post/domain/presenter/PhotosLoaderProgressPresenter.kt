/*
 * Receives per-photo progress ticks and the single final upload outcome.
 */
package kz.dalbebex.post.domain.presenter

interface PhotosLoaderProgressPresenter {
    fun handlePhotoUploadProgress()
    fun onAllPhotosUploaded()
    fun onPhotoUploadFailed()
}

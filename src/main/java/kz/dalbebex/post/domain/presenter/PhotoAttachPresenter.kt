/*
 * Callback for reporting an error while attaching a photo.
 */
package kz.dalbebex.post.domain.presenter

interface PhotoAttachPresenter {
    fun onPhotoAttachError(exception: Exception)
}

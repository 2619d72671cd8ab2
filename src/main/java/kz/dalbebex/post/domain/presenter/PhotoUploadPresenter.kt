/*
 * Callback invoked once for each photo that finishes uploading.
 */
package kz.dalbebex.post.domain.presenter

interface PhotoUploadPresenter {
    fun onPhotoUploaded()
}

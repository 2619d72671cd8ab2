/*
 * Lets a parent fragment receive the viewer's button click with the photo URL.
 */
package kz.albevo.photopicker.photoviewer.presentation

interface PhotoViewerCallback {
    fun onPhotoViewerButtonClick(url: String)
}

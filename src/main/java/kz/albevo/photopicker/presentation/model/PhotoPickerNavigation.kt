/*
 * Navigation events the picker emits: finishing with chosen photos or a camera photo path, opening
 * one photo, starting the camera, or asking for camera permission.
 */
package kz.albevo.photopicker.presentation.model

import kz.albevo.photopicker.domain.model.Photo
import kz.albevo.photopicker.domain.model.TempPhotoFile
import kz.albevo.sdk.util.model.Response

sealed class PhotoPickerNavigation {
    data class FinishAfterSelection(val photos: List<Photo>) : PhotoPickerNavigation()
    data class FinishAfterCamera(val photoPath: String) : PhotoPickerNavigation()
    data class ViewPhoto(val url: String) : PhotoPickerNavigation()
    /**
     * Carries the temp file outcome as a Response whose error side is an Exception.
     */
    data class TakePhoto(val photoFileResponse: Response<TempPhotoFile, Exception>) : PhotoPickerNavigation()
    data class RequestTakePhotoPermission(val requestCode: Int) : PhotoPickerNavigation()
}

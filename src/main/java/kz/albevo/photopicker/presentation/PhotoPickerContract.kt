/*
 * Declares the picker screen's contract. The controller receives lifecycle and user events, the
 * adapter controller receives per-item clicks, and the LiveData provider exposes the state the
 * view observes.
 */
package kz.albevo.photopicker.presentation

import androidx.lifecycle.LiveData
import kz.albevo.photopicker.presentation.model.PhotoPickerAction
import kz.albevo.photopicker.presentation.model.PhotoPickerItem
import kz.albevo.photopicker.presentation.model.PhotoPickerListState
import kz.albevo.photopicker.presentation.model.PhotoPickerNavigation
import kz.albevo.photopicker.presentation.model.PhotoPickerToolbarTextState

interface PhotoPickerContract {
    /**
     * Extends AdapterController so one object handles both screen and list events.
     * onTakePhotoResult and onAddPhotoClick have empty defaults, so implementers may ignore them.
     */
    interface Controller : AdapterController {
        fun onStart()
        fun onDoneClick()
        fun onClearSelectionClick()
        fun onAlbumClick(album: String)
        fun onSaveInstanceState()

        fun onTakePhotoResult() {}
    }

    interface AdapterController {
        fun onPhotoClick(item: PhotoPickerItem)
        fun onPhotoSelectionClick(item: PhotoPickerItem)
        fun onAddPhotoClick() {}
    }

    interface LiveDataProvider {
        val action: LiveData<PhotoPickerAction>
        val navigation: LiveData<PhotoPickerNavigation>
        val photoListState: LiveData<PhotoPickerListState>
        val toolbarState: LiveData<PhotoPickerToolbarTextState>
        val albums: LiveData<List<String>>
    }

}

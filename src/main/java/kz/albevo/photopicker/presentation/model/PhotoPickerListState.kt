/*
 * States of the photo list screen: loading, error, or loaded photos with a selection flag and
 * button text.
 */
package kz.albevo.photopicker.presentation.model

sealed class PhotoPickerListState {
    object Loading : PhotoPickerListState()
    data class PhotoList(
        val photos: List<PhotoPickerItem>,
        val isAnySelected: Boolean,
        val buttonText: String
    ) : PhotoPickerListState()
    /**
     * Same shape as PhotoList, but entries may mix PhotoPickerItem with AddButtonItem.
     */
    data class PhotoListV2(
        val photos: List<PhotoPickerViewData>,
        val isAnySelected: Boolean,
        val buttonText: String
    ) : PhotoPickerListState()
    object Error : PhotoPickerListState()
}

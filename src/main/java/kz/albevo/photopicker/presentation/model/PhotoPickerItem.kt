package kz.albevo.photopicker.presentation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kz.albevo.photopicker.domain.model.Photo

/**
 * An empty selectionIndex means "not selected", so a selected item must never carry an empty
 * index.
 */
private const val NOT_SELECTED = ""

/**
 * Data class which contains:
 * 1. [Photo] Data packed in [photo]
 * 2. [String] selectionIndex, meaning that it is not selected if the index is empty,
 * and it is selected if not
 * 3. [Boolean] shouldShowCheckbox, meaning that selection checkbox needs to be shown
 */
@Parcelize
data class PhotoPickerItem(
    val photo: Photo,
    val selectionIndex: String = "",
    val shouldShowCheckbox: Boolean
) : PhotoPickerViewData(), Parcelable {
    /**
     * Copied from photo once at construction; these are not recomputed if photo is read later.
     */
    val url = photo.url
    val album = photo.album
    /**
     * Returns the same instance when already unselected; otherwise a copy with the index cleared
     * and the checkbox flag kept.
     */
    val notSelected get() = if (isSelected) copy(selectionIndex = NOT_SELECTED) else this

    val isSelected: Boolean get() = selectionIndex != NOT_SELECTED
}

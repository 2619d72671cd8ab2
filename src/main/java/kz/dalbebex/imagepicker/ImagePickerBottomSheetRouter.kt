/*
 * Builds the picker bottom sheet with the smooth-corner flag in its arguments bundle, which
 * survives fragment recreation.
 */
package kz.dalbebex.imagepicker

import androidx.core.os.bundleOf

internal class ImagePickerBottomSheetRouter {

    fun createFragment(
        isSmoothCornerTheme: Boolean
    ): ImagePickerBottomSheetDialog {
        return ImagePickerBottomSheetDialog().apply {
            arguments = bundleOf(
                "is_smooth_corner_theme" to isSmoothCornerTheme
            )
        }
    }
}

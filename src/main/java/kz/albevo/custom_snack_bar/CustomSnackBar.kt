/*
 * Defines a Material transient bottom bar that uses one CustomSnackBarView as both its content and
 * its content view callback. It then styles the wrapper view as transparent with padding and
 * applies the requested duration.
 */
package kz.albevo.custom_snack_bar

import android.view.ViewGroup

import com.google.android.material.snackbar.BaseTransientBottomBar

import kz.albevo.custom_snack_bar.model.SnackBarDuration
import kz.albevo.custom_snack_bar.view.CustomSnackBarView
import kz.albevo.kolesadesign.R
import kz.albevo.sdk.util.extension.getColorCompat

class CustomSnackBar(
    root: ViewGroup,
    content: CustomSnackBarView,
    customDuration: SnackBarDuration,
) : BaseTransientBottomBar<CustomSnackBar>(root, content, content) {

    init {
        view.apply {
            val horizontalPadding = context.resources.getDimensionPixelOffset(R.dimen.padding_10x)
            val verticalPadding = context.resources.getDimensionPixelOffset(R.dimen.padding_10x)

            // A transparent wrapper leaves all visible background to the content view, and both
            // paddings read the same dimension, so the inset is equal on every side.
            setBackgroundColor(context.getColorCompat(android.R.color.transparent))
            setPadding(
                horizontalPadding,
                verticalPadding,
                horizontalPadding,
                verticalPadding,
            )

            setDuration(customDuration.duration)
        }
    }
}

package kz.albevo.custom_snack_bar.state

import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.view.SnackBarViewProvider

/**
 * [AnchorState] is state for the anchor view.
 *
 * **anchorView** - is a view over which to display SnackBar
 */
data class AnchorState(
    private val anchorView: View?
) : State {

    override fun execute(
        snackBarColorTheme: SnackBarColorTheme,
        viewProvider: SnackBarViewProvider,
        snackBar: BaseTransientBottomBar<*>
    ) {
        // Runs on every execute, so the anchor set last replaces any earlier one, including with
        // null.
        snackBar.setAnchorView(anchorView)
    }
}

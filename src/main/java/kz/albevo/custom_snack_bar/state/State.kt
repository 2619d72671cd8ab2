package kz.albevo.custom_snack_bar.state

import com.google.android.material.snackbar.BaseTransientBottomBar
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.view.SnackBarViewProvider

/**
 * Each implementation configures one part of the snackbar view from the shared theme and view
 * provider.
 */
@StateMarker
interface State {
    /**
     * [execute] is used to set appropriate data to the view
     */
    fun execute(
        snackBarColorTheme: SnackBarColorTheme,
        viewProvider: SnackBarViewProvider,
        snackBar: BaseTransientBottomBar<*>
    )
}

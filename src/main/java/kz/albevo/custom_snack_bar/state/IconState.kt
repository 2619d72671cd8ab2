/*
 * Shows the snackbar icon and sets its image from the resource id held in res; the theme and
 * snackbar arguments go unused.
 */
package kz.albevo.custom_snack_bar.state

import com.google.android.material.snackbar.BaseTransientBottomBar
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.view.SnackBarViewProvider
import kz.albevo.sdk.util.extension.view.show

data class IconState(
    private val res: Int
) : State {


    override fun execute(
        snackBarColorTheme: SnackBarColorTheme,
        viewProvider: SnackBarViewProvider,
        snackBar: BaseTransientBottomBar<*>
    ) {
        with(viewProvider) {
            icon.run {
                show()
                setImageResource(res)
            }
        }
    }

}

/*
 * Shows the snackbar's description view, fills it with this state's text and colors it with the
 * theme's description color when execute runs.
 */
package kz.albevo.custom_snack_bar.state

import com.google.android.material.snackbar.BaseTransientBottomBar
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.view.SnackBarViewProvider
import kz.albevo.kolesadesign.utils.setTextColorRes
import kz.albevo.sdk.util.extension.view.show

/**
 * [DescriptionState] is state for description text.
 *
 * **text** - the text that will be in the description.
 */
data class DescriptionState(
    private val text: String
) : State {

    override fun execute(
        snackBarColorTheme: SnackBarColorTheme,
        viewProvider: SnackBarViewProvider,
        snackBar: BaseTransientBottomBar<*>
    ) {
        with(viewProvider) {

            description.run {
                show()
                // The this@DescriptionState label picks the state's text, since inside run plain
                // text is the view's own property.
                this.text = this@DescriptionState.text
            }
            description.setTextColorRes(snackBarColorTheme.descriptionColorRes)
        }
    }
}

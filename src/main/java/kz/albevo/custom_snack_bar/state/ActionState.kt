/*
 * Binds the snackbar action button to this state's text, click callback and dismiss flag, and
 * colors the button from the theme passed to execute.
 */
package kz.albevo.custom_snack_bar.state

import com.google.android.material.snackbar.BaseTransientBottomBar
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.view.SnackBarViewProvider
import kz.albevo.kolesadesign.utils.setTextColorRes
import kz.albevo.sdk.util.extension.view.show

data class ActionState(
    private val text: String,
    private val clickListener: () -> Unit,
    private val shouldDismissOnClick: Boolean
) : State {

    override fun execute(
        snackBarColorTheme: SnackBarColorTheme,
        viewProvider: SnackBarViewProvider,
        snackBar: BaseTransientBottomBar<*>
    ) {
        with(viewProvider) {
            actionButton.run {
                show()
                // The this@ActionState label is needed because inside run the bare name text
                // refers to the button's own property.
                this.text = this@ActionState.text
                setTextColorRes(snackBarColorTheme.actionButtonColorRes)
                setOnClickListener {
                    clickListener()
                    // Dismissal happens after the callback has run, and only when
                    // shouldDismissOnClick is true.
                    if (shouldDismissOnClick) {
                        snackBar.dismiss()
                    }
                }
            }
        }

    }
}

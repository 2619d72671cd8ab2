/*
 * Paints the snackbar card background from the theme; it holds no data, so every instance acts
 * alike.
 */
package kz.albevo.custom_snack_bar.state

import com.google.android.material.snackbar.BaseTransientBottomBar
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.view.SnackBarViewProvider
import kz.albevo.sdk.util.extension.getColorCompat

/**
 * [CoreCardState] is state for card.
 */
internal class CoreCardState : State {

    override fun execute(
        snackBarColorTheme: SnackBarColorTheme,
        viewProvider: SnackBarViewProvider,
        snackBar: BaseTransientBottomBar<*>
    ) {
        with(viewProvider) {
            cardView.run {
                // The theme gives a resource id, which is resolved to a color through the card's
                // context.
                setCardBackgroundColor(context.getColorCompat(snackBarColorTheme.bgColorRes))
            }
        }
    }

}

/*
 * Fills a snackbar action builder from one data object by copying its action text and its click
 * block.
 */
package kz.albevo.authentication.presentation

import kz.albevo.custom_snack_bar.model.SingleLineWithActionSnackBarData
import kz.albevo.custom_snack_bar.state.ActionBuilder

internal class SingleLineActionConfigurer(
    private val snackBarData: SingleLineWithActionSnackBarData
) : (ActionBuilder) -> Unit {

    override fun invoke(action: ActionBuilder) {
        action.text = snackBarData.actionText
        // The block is only assigned here and runs when the action is clicked.
        action.clickListener = snackBarData.actionBlock
    }
}

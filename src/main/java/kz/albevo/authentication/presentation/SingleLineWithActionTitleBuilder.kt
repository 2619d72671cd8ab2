/*
 * Title step for the snack bar variant that has an action: sets the TitleBuilder's text to the
 * title held in that data.
 */
package kz.albevo.authentication.presentation

import kz.albevo.custom_snack_bar.model.SingleLineWithActionSnackBarData
import kz.albevo.custom_snack_bar.state.TitleBuilder

internal class SingleLineWithActionTitleBuilder(
    private val snackBarData: SingleLineWithActionSnackBarData
) : (TitleBuilder) -> Unit {

    override fun invoke(title: TitleBuilder) {
        title.text = snackBarData.title
    }
}

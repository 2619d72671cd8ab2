/*
 * When applied to a TitleBuilder, sets the snack bar's title text to the title held in the single
 * line data.
 */
package kz.albevo.authentication.presentation

import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.state.TitleBuilder

internal class SingleLineTitleBuilder(
    private val snackBarData: SingleLineSnackBarData
) : (TitleBuilder) -> Unit {

    override fun invoke(title: TitleBuilder) {
        title.text = snackBarData.title
    }
}

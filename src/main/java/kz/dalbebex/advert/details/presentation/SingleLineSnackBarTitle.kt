/*
 * Title block for the snack bar that writes the single-line data's title into the title builder's
 * text when invoked.
 */
package kz.dalbebex.advert.details.presentation

import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.state.TitleBuilder

internal class SingleLineSnackBarTitle(
    private val snackBarData: SingleLineSnackBarData
) : (TitleBuilder) -> Unit {

    override fun invoke(titleBuilder: TitleBuilder) {
        titleBuilder.text = snackBarData.title
    }
}

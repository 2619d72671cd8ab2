package kz.dalbebex.advert.details.presentation

import kz.albevo.custom_snack_bar.model.MultiLineSnackBarData
import kz.albevo.custom_snack_bar.state.TitleBuilder

/**
 * Title block that copies the title of MultiLineSnackBarData into the title builder.
 */
internal class MultiLineSnackBarTitle(
    private val snackBarData: MultiLineSnackBarData
) : (TitleBuilder) -> Unit {

    override fun invoke(titleBuilder: TitleBuilder) {
        titleBuilder.text = snackBarData.title
    }
}

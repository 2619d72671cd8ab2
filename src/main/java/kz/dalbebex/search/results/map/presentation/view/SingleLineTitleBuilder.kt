/*
 * Copies the title from the SingleLineSnackBarData given at construction into the TitleBuilder it
 * receives.
 */
package kz.dalbebex.search.results.map.presentation.view

import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.state.TitleBuilder

internal class SingleLineTitleBuilder(
    private val snackBarData: SingleLineSnackBarData
) : (TitleBuilder) -> Unit {

    override fun invoke(titleBuilder: TitleBuilder) {
        titleBuilder.text = snackBarData.title
    }
}

/*
 * Copies the title from the MultiLineSnackBarData given at construction into the TitleBuilder it
 * receives.
 */
package kz.dalbebex.search.results.map.presentation.view

import kz.albevo.custom_snack_bar.model.MultiLineSnackBarData
import kz.albevo.custom_snack_bar.state.TitleBuilder

internal class MultiLineTitleBuilder(
    private val snackBarData: MultiLineSnackBarData
) : (TitleBuilder) -> Unit {

    override fun invoke(titleBuilder: TitleBuilder) {
        titleBuilder.text = snackBarData.title
    }
}

/*
 * Fills a snack bar title builder with the title of captured MultiLineSnackBarData.
 */
package kz.dalbebex.advert.details.presentation

import kotlin.jvm.internal.Lambda
import kz.albevo.custom_snack_bar.model.MultiLineSnackBarData
import kz.albevo.custom_snack_bar.state.TitleBuilder

internal class TitleBuilderAction(
    private val snackBarData: MultiLineSnackBarData
) : Lambda<Unit>(1), (TitleBuilder) -> Unit {

    override fun invoke(builder: TitleBuilder) {
        // apply runs with the builder as this, so text is the builder's own property. The returned
        // builder is discarded.
        builder.apply {
            text = snackBarData.title
        }
    }
}

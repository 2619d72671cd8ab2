/*
 * Sets a snack bar description builder's text from captured MultiLineSnackBarData.
 */
package kz.dalbebex.advert.details.presentation

import kotlin.jvm.internal.Lambda
import kz.albevo.custom_snack_bar.model.MultiLineSnackBarData
import kz.albevo.custom_snack_bar.state.DescriptionBuilder

/**
 * The data is held here and read only when invoke runs, not at construction.
 */
internal class DescriptionBuilderAction(
    private val snackBarData: MultiLineSnackBarData
) : Lambda<Unit>(1), (DescriptionBuilder) -> Unit {

    override fun invoke(builder: DescriptionBuilder) {
        builder.apply {
            text = snackBarData.description
        }
    }
}

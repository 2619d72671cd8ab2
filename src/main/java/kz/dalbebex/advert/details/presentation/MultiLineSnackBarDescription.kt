package kz.dalbebex.advert.details.presentation

import kz.albevo.custom_snack_bar.model.MultiLineSnackBarData
import kz.albevo.custom_snack_bar.state.DescriptionBuilder

/**
 * Description block that copies the description of MultiLineSnackBarData into the description builder.
 */
internal class MultiLineSnackBarDescription(
    private val snackBarData: MultiLineSnackBarData
) : (DescriptionBuilder) -> Unit {

    override fun invoke(descriptionBuilder: DescriptionBuilder) {
        descriptionBuilder.text = snackBarData.description
    }
}

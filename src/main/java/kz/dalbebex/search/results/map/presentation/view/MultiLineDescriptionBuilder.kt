/*
 * Fills in a DescriptionBuilder by copying the description from the MultiLineSnackBarData given at
 * construction; MultiLineSnackBarBuilder passes it to description().
 */
package kz.dalbebex.search.results.map.presentation.view

import kz.albevo.custom_snack_bar.model.MultiLineSnackBarData
import kz.albevo.custom_snack_bar.state.DescriptionBuilder

internal class MultiLineDescriptionBuilder(
    private val snackBarData: MultiLineSnackBarData
) : (DescriptionBuilder) -> Unit {

    override fun invoke(descriptionBuilder: DescriptionBuilder) {
        descriptionBuilder.text = snackBarData.description
    }
}

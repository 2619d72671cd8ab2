/*
 * Sets the icon resource on an IconBuilder from the iconRes of the MultiLineSnackBarData given at
 * construction.
 */
package kz.dalbebex.search.results.map.presentation.view

import kz.albevo.custom_snack_bar.model.MultiLineSnackBarData
import kz.albevo.custom_snack_bar.state.IconBuilder

internal class MultiLineIconBuilder(
    private val snackBarData: MultiLineSnackBarData
) : (IconBuilder) -> Unit {

    override fun invoke(iconBuilder: IconBuilder) {
        iconBuilder.res = snackBarData.iconRes
    }
}

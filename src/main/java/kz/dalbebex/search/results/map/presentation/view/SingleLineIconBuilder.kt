/*
 * Sets the icon resource on an IconBuilder from the iconRes of the SingleLineSnackBarData given at
 * construction.
 */
package kz.dalbebex.search.results.map.presentation.view

import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.state.IconBuilder

internal class SingleLineIconBuilder(
    private val snackBarData: SingleLineSnackBarData
) : (IconBuilder) -> Unit {

    override fun invoke(iconBuilder: IconBuilder) {
        iconBuilder.res = snackBarData.iconRes
    }
}

/*
 * Icon block for the snack bar that copies the data's iconRes into the icon builder's res each
 * time it runs.
 */
package kz.dalbebex.advert.details.presentation

import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.state.IconBuilder

internal class SingleLineSnackBarIcon(
    private val snackBarData: SingleLineSnackBarData
) : (IconBuilder) -> Unit {

    override fun invoke(iconBuilder: IconBuilder) {
        iconBuilder.res = snackBarData.iconRes
    }
}

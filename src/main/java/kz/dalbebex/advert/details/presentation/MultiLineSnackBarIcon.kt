package kz.dalbebex.advert.details.presentation

import kz.albevo.custom_snack_bar.model.MultiLineSnackBarData
import kz.albevo.custom_snack_bar.state.IconBuilder

/**
 * Icon block that copies the icon resource of MultiLineSnackBarData into the icon builder.
 */
internal class MultiLineSnackBarIcon(
    private val snackBarData: MultiLineSnackBarData
) : (IconBuilder) -> Unit {

    override fun invoke(iconBuilder: IconBuilder) {
        iconBuilder.res = snackBarData.iconRes
    }
}

/*
 * Sets up a snack bar icon by copying the icon resource from the single line snack bar data into
 * the IconBuilder it receives.
 */
package kz.albevo.authentication.presentation

import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.state.IconBuilder

internal class SingleLineIconBuilder(
    private val snackBarData: SingleLineSnackBarData
) : (IconBuilder) -> Unit {

    override fun invoke(icon: IconBuilder) {
        icon.res = snackBarData.iconRes
    }
}

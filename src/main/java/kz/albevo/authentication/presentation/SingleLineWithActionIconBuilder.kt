/*
 * Icon step for the snack bar variant that has an action: copies that data's icon resource into
 * the given IconBuilder.
 */
package kz.albevo.authentication.presentation

import kz.albevo.custom_snack_bar.model.SingleLineWithActionSnackBarData
import kz.albevo.custom_snack_bar.state.IconBuilder

internal class SingleLineWithActionIconBuilder(
    private val snackBarData: SingleLineWithActionSnackBarData
) : (IconBuilder) -> Unit {

    override fun invoke(icon: IconBuilder) {
        icon.res = snackBarData.iconRes
    }
}

/*
 * Sets an icon builder's res to the iconRes of the captured MultiLineSnackBarData.
 */
package kz.dalbebex.advert.details.presentation

import kotlin.jvm.internal.Lambda
import kz.albevo.custom_snack_bar.model.MultiLineSnackBarData
import kz.albevo.custom_snack_bar.state.IconBuilder

internal class IconBuilderAction(
    private val snackBarData: MultiLineSnackBarData
) : Lambda<Unit>(1), (IconBuilder) -> Unit {

    override fun invoke(builder: IconBuilder) {
        // also returns the builder, and that value is discarded; the builder is changed in place.
        builder.also {
            it.res = snackBarData.iconRes
        }
    }
}

/*
 * Fills a custom snack bar with just a title and an icon, both taken from one
 * SingleLineSnackBarData. Unlike the multi-line builder, it sets no description.
 */
package kz.dalbebex.advert.details.presentation

import kz.albevo.custom_snack_bar.CustomSnackBarBuilder
import kz.albevo.custom_snack_bar.extension.icon
import kz.albevo.custom_snack_bar.extension.title
import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData

internal class SingleLineSnackBarBuilder(
    private val snackBarData: SingleLineSnackBarData
) : (CustomSnackBarBuilder) -> Unit {

    override fun invoke(customSnackBar: CustomSnackBarBuilder) {
        customSnackBar.title(SingleLineSnackBarTitle(snackBarData))
        customSnackBar.icon(SingleLineSnackBarIcon(snackBarData))
    }
}

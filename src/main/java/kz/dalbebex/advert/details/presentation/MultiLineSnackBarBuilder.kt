/*
 * Fills a custom snack bar from one MultiLineSnackBarData. The same data object feeds three
 * separate blocks, for title, icon and description, which are handed to the builder's extension
 * functions in that order.
 */
package kz.dalbebex.advert.details.presentation

import kz.albevo.custom_snack_bar.CustomSnackBarBuilder
import kz.albevo.custom_snack_bar.extension.description
import kz.albevo.custom_snack_bar.extension.icon
import kz.albevo.custom_snack_bar.extension.title
import kz.albevo.custom_snack_bar.model.MultiLineSnackBarData

internal class MultiLineSnackBarBuilder(
    private val snackBarData: MultiLineSnackBarData
) : (CustomSnackBarBuilder) -> Unit {

    /**
     * A new block object is created for each part on every invocation, and nothing is cached
     * between calls.
     */
    override fun invoke(customSnackBar: CustomSnackBarBuilder) {
        customSnackBar.title(MultiLineSnackBarTitle(snackBarData))
        customSnackBar.icon(MultiLineSnackBarIcon(snackBarData))
        customSnackBar.description(MultiLineSnackBarDescription(snackBarData))
    }
}

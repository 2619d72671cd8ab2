/*
 * Fills a CustomSnackBarBuilder from single line data by passing title and icon builder objects to
 * its title and icon extensions, in that order; both builders read the same data.
 */
package kz.albevo.authentication.presentation

import kz.albevo.custom_snack_bar.CustomSnackBarBuilder
import kz.albevo.custom_snack_bar.extension.icon
import kz.albevo.custom_snack_bar.extension.title
import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData

private class SingleLineSnackBarBuilder(
    private val snackBarData: SingleLineSnackBarData
) : (CustomSnackBarBuilder) -> Unit {

    override fun invoke(customSnackBar: CustomSnackBarBuilder) {
        customSnackBar.title(SingleLineTitleBuilder(snackBarData))
        customSnackBar.icon(SingleLineIconBuilder(snackBarData))
    }
}

/*
 * Configures a CustomSnackBarBuilder for single-line snack bar data. Each call passes new title
 * and icon builders, both reading the same SingleLineSnackBarData, to the title and icon
 * extensions.
 */
package kz.dalbebex.search.results.map.presentation.view

import kz.albevo.custom_snack_bar.CustomSnackBarBuilder
import kz.albevo.custom_snack_bar.extension.icon
import kz.albevo.custom_snack_bar.extension.title
import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData

internal class SingleLineSnackBarBuilder(
    private val snackBarData: SingleLineSnackBarData
) : (CustomSnackBarBuilder) -> Unit {

    override fun invoke(customSnackBar: CustomSnackBarBuilder) {
        with(customSnackBar) {
            // No description builder is added here, so these snack bars show only a title and an
            // icon.
            title(SingleLineTitleBuilder(snackBarData))
            icon(SingleLineIconBuilder(snackBarData))
        }
    }
}

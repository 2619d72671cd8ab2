/*
 * Configures a CustomSnackBarBuilder for multi-line snack bar data. Each call creates new title,
 * icon and description builders that all read the same MultiLineSnackBarData. It then passes them
 * to the builder's title, icon and description extensions.
 */
package kz.dalbebex.search.results.map.presentation.view

import kz.albevo.custom_snack_bar.CustomSnackBarBuilder
import kz.albevo.custom_snack_bar.extension.description
import kz.albevo.custom_snack_bar.extension.icon
import kz.albevo.custom_snack_bar.extension.title
import kz.albevo.custom_snack_bar.model.MultiLineSnackBarData

internal class MultiLineSnackBarBuilder(
    private val snackBarData: MultiLineSnackBarData
) : (CustomSnackBarBuilder) -> Unit {

    override fun invoke(customSnackBar: CustomSnackBarBuilder) {
        with(customSnackBar) {
            title(MultiLineTitleBuilder(snackBarData))
            icon(MultiLineIconBuilder(snackBarData))
            // The description step is the only difference from SingleLineSnackBarBuilder, which
            // sets just the title and icon.
            description(MultiLineDescriptionBuilder(snackBarData))
        }
    }
}

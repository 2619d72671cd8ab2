/*
 * Configures a custom snackbar from one SingleLineWithActionSnackBarData. It hands the same data
 * to separate title, icon and action configurers, each applied through the builder's extension
 * functions.
 */
package kz.albevo.authentication.presentation

import kz.albevo.custom_snack_bar.CustomSnackBarBuilder
import kz.albevo.custom_snack_bar.extension.action
import kz.albevo.custom_snack_bar.extension.icon
import kz.albevo.custom_snack_bar.extension.title
import kz.albevo.custom_snack_bar.model.SingleLineWithActionSnackBarData

internal class SingleLineSnackBarConfigurer(private val snackBarData: SingleLineWithActionSnackBarData) :
    (CustomSnackBarBuilder) -> Unit {
    override fun invoke(customSnackBar: CustomSnackBarBuilder) {
        customSnackBar.title(SingleLineWithActionTitleBuilder(snackBarData))
        customSnackBar.icon(SingleLineWithActionIconBuilder(snackBarData))
        // All three configurers share one data object, so title, icon and action come from a
        // single source.
        customSnackBar.action(SingleLineActionConfigurer(snackBarData))
    }
}

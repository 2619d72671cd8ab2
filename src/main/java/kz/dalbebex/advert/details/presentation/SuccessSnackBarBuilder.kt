/*
 * Fills a success snack bar whose title comes from the given string. The icon block is the shared
 * SuccessSnackBarIcon object, which sets one fixed drawable, so every success snack bar shows the
 * same icon.
 */
package kz.dalbebex.advert.details.presentation

import kz.albevo.custom_snack_bar.CustomSnackBarBuilder
import kz.albevo.custom_snack_bar.extension.icon
import kz.albevo.custom_snack_bar.extension.title

internal class SuccessSnackBarBuilder(private val title: String) : (CustomSnackBarBuilder) -> Unit {

    override fun invoke(customSnackBar: CustomSnackBarBuilder) {
        customSnackBar.title(SuccessSnackBarTitle(title))
        customSnackBar.icon(SuccessSnackBarIcon)
    }
}

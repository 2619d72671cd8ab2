/*
 * Title block that writes the string given at construction into the title builder's text.
 */
package kz.dalbebex.advert.details.presentation

import kz.albevo.custom_snack_bar.state.TitleBuilder

internal class SuccessSnackBarTitle(private val title: String) : (TitleBuilder) -> Unit {

    override fun invoke(titleBuilder: TitleBuilder) {
        titleBuilder.text = title
    }
}

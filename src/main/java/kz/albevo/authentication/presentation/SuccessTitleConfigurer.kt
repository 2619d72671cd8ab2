/*
 * Sets a snackbar title from a string resource, resolving the text through AuthActivity only when
 * invoked.
 */
package kz.albevo.authentication.presentation

import androidx.annotation.StringRes

import kz.albevo.custom_snack_bar.state.TitleBuilder

internal class SuccessTitleConfigurer(
    private val activity: AuthActivity,
    @StringRes
    private val snackBarTitleResourceId: Int
) : (TitleBuilder) -> Unit {

    override fun invoke(title: TitleBuilder) {
        // getString throws for an id with no resource, such as -1.
        title.text = activity.getString(snackBarTitleResourceId)
    }
}

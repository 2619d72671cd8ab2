/*
 * Builder block that fills a title with the fragment's success-change-password string, read from
 * resources each time it runs.
 */
package kz.dalbebex.cabinet.presentation.view

import kz.albevo.custom_snack_bar.state.TitleBuilder
import kz.dalbebex.R

internal class NotifySuccessTitle(
    private val fragment: CabinetAuthorizedFragment
) : (TitleBuilder) -> Unit {

    override fun invoke(title: TitleBuilder) {
        // getString needs the fragment to be attached to a context when this runs, otherwise it
        // throws.
        title.text = fragment.getString(R.string.fragment_cabinet_authorized_success_change_password_view)
    }
}

/*
 * Passes the loaded user, or null when there is none, straight to the contacts fragment's
 * onUserLoaded.
 */
package kz.dalbebex.advert.create.presentation.steps.contacts

import kz.dalbebex.cabinet.domain.model.DalbebexUser

internal class UserLoadedHandler(
    private val fragment: CreateAdvertContactsFragment
) : Function1<DalbebexUser?, Unit> {
    override fun invoke(user: DalbebexUser?) {
        fragment.onUserLoaded(user)
    }
}

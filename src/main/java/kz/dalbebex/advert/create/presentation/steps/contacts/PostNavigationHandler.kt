/*
 * Acts as a one-argument callback that hands each requested PostNavigationScreens value to the
 * contacts fragment's handlePostContactNavigation.
 */
package kz.dalbebex.advert.create.presentation.steps.contacts

import kz.albevo.postadvert.domain.model.PostNavigationScreens

internal class PostNavigationHandler(
    private val fragment: CreateAdvertContactsFragment
) : Function1<PostNavigationScreens, Unit> {
    override fun invoke(screen: PostNavigationScreens) {
        fragment.handlePostContactNavigation(screen)
    }
}

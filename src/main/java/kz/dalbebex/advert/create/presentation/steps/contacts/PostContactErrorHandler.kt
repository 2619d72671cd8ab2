/*
 * Acts as a one-argument callback that passes every PostContactViewError to the contacts
 * fragment's handlePostContactError without inspecting it.
 */
package kz.dalbebex.advert.create.presentation.steps.contacts

import kz.albevo.postadvert.presentation.model.PostContactViewError

internal class PostContactErrorHandler(
    private val fragment: CreateAdvertContactsFragment
) : Function1<PostContactViewError, Unit> {
    override fun invoke(error: PostContactViewError) {
        fragment.handlePostContactError(error)
    }
}

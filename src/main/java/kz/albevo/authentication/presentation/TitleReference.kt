/*
 * Function object that passes each non-null AuthTitle to the activity's handleTitle.
 */
package kz.albevo.authentication.presentation

import kz.albevo.authentication.presentation.model.AuthTitle

private class TitleReference(
    private val activity: AuthActivity
) : (AuthTitle) -> Unit {

    override fun invoke(title: AuthTitle) {
        activity.handleTitle(title)
    }
}

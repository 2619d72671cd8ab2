/*
 * Function object that hands each non-null DeeplinkData to the activity's handleDeeplink.
 */
package kz.albevo.authentication.presentation

import kz.albevo.authentication.presentation.model.DeeplinkData

private class DeeplinkReference(
    private val activity: AuthActivity
) : (DeeplinkData) -> Unit {

    override fun invoke(deeplink: DeeplinkData) {
        activity.handleDeeplink(deeplink)
    }
}

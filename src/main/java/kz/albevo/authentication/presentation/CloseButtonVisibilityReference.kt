/*
 * Passes a close button visibility flag straight to the activity's handleCloseButton.
 */
package kz.albevo.authentication.presentation

private class CloseButtonVisibilityReference(
    private val activity: AuthActivity
) : (Boolean) -> Unit {

    override fun invoke(visible: Boolean) {
        activity.handleCloseButton(visible)
    }
}

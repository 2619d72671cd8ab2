/*
 * Forwards the success view visibility flag to the activity's handleSuccessViewVisibility.
 */
package kz.albevo.authentication.presentation

private class SuccessViewVisibilityReference(
    private val activity: AuthActivity
) : (Boolean) -> Unit {

    override fun invoke(visible: Boolean) {
        activity.handleSuccessViewVisibility(visible)
    }
}

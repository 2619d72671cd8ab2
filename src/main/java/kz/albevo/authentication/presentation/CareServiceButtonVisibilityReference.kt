/*
 * Function object forwarding the care service button visibility flag to
 * handleCareServiceButtonVisibility on the activity.
 */
package kz.albevo.authentication.presentation

private class CareServiceButtonVisibilityReference(
    private val activity: AuthActivity
) : (Boolean) -> Unit {

    override fun invoke(visible: Boolean) {
        activity.handleCareServiceButtonVisibility(visible)
    }
}

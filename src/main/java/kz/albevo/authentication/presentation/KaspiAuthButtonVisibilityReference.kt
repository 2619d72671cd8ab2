/*
 * Forwards the auth button visibility flag to handleKaspiAuthButtonVisibility on the held
 * activity.
 */
package kz.albevo.authentication.presentation

private class KaspiAuthButtonVisibilityReference(
    private val activity: AuthActivity
) : (Boolean) -> Unit {

    override fun invoke(visible: Boolean) {
        activity.handleKaspiAuthButtonVisibility(visible)
    }
}

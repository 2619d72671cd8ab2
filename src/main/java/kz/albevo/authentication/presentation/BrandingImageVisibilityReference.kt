/*
 * Function object that forwards a branding image visibility flag to the held activity's
 * handleBrandingImageVisibility.
 */
package kz.albevo.authentication.presentation

private class BrandingImageVisibilityReference(
    private val activity: AuthActivity
) : (Boolean) -> Unit {

    override fun invoke(visible: Boolean) {
        activity.handleBrandingImageVisibility(visible)
    }
}

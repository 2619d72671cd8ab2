/*
 * Passes a nullable progress flag unchanged to the activity's onProgressChanged.
 */
package kz.albevo.authentication.presentation

private class ProgressChangedReference(
    private val activity: AuthActivity
) : (Boolean?) -> Unit {

    override fun invoke(progress: Boolean?) {
        activity.onProgressChanged(progress)
    }
}

/*
 * Forwards each login value, null included, to the activity's onLoginChanged.
 */
package kz.albevo.authentication.presentation

private class LoginChangedReference(
    private val activity: AuthActivity
) : (String?) -> Unit {

    override fun invoke(login: String?) {
        activity.onLoginChanged(login)
    }
}

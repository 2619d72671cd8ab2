/*
 * Forwards each password value, null included, to the activity's onPasswordChanged.
 */
package kz.albevo.authentication.presentation

private class PasswordChangedReference(
    private val activity: AuthActivity
) : (String?) -> Unit {

    override fun invoke(password: String?) {
        activity.onPasswordChanged(password)
    }
}

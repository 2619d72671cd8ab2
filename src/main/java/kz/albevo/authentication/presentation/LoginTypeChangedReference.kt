/*
 * Function object that passes a login type, which may be null, to onLoginTypeChanged on the
 * wrapped activity.
 */
package kz.albevo.authentication.presentation

import kz.albevo.authentication.domain.model.LoginType

private class LoginTypeChangedReference(
    private val activity: AuthActivity
) : (LoginType?) -> Unit {

    override fun invoke(type: LoginType?) {
        activity.onLoginTypeChanged(type)
    }
}

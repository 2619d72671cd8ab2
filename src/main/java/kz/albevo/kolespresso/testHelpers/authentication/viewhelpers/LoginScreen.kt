/*
 * Wraps login screen actions over LoginLookup matchers, delegating typing, waiting and clicking to
 * BaseScreen helpers. Clicks go through clickOnWithWait, so callers need no separate wait before
 * pressing.
 */
package kz.albevo.kolespresso.testHelpers.authentication.viewhelpers

import kz.albevo.kolespresso.base.BaseScreen
import kz.albevo.kolespresso.testHelpers.authentication.lookup.LoginLookup

class LoginScreen : BaseScreen<LoginLookup>(lookup = LoginLookup) {

    fun typePassword(password: String) = typeText(
        viewMatcher = lookup.matchesPasswordView(),
        text = password
    )

    /**
     * The parameter named password carries the login text typed into the login field.
     */
    fun typeLogin(password: String) = typeText(
        viewMatcher = lookup.matchesLoginView(),
        text = password
    )

    fun waitForLoginField() {
        waitForView(lookup.matchesLoginView())
    }

    fun clickContinueButton() {
        clickOnWithWait(lookup.matchesContinueButton())
    }

    fun clickEnterButton() {
        clickOnWithWait(lookup.matchesEnterButton())
    }
}

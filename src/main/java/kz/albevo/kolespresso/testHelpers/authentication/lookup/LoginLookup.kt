/*
 * Supplies labeled view matchers for the login screen, each pairing a readable name with an id or
 * string-resource match; LoginScreen uses this object as its lookup.
 */
package kz.albevo.kolespresso.testHelpers.authentication.lookup

import kz.albevo.kolespresso.R
import kz.albevo.kolespresso.named.matchers.NamedViewMatcher

object LoginLookup {

    fun matchesPasswordView() = NamedViewMatcher(
        "Поле ввода пароля",
        NamedViewMatcher.withId(R.id.layout_auth_email_password_input_field)
    )

    fun matchesLoginView() = NamedViewMatcher(
        "Поле ввода логина",
        NamedViewMatcher.withId(R.id.layout_auth_login_input_field)
    )

    /**
     * Button matchers go by displayed text, so they follow the string resource, not a view id.
     */
    fun matchesEnterButton() = NamedViewMatcher(
        "Кнопка Войти",
        NamedViewMatcher.withText(R.string.layout_auth_email_login)
    )

    fun matchesContinueButton() = NamedViewMatcher(
        "Кнопка Продолжить",
        NamedViewMatcher.withText(R.string.activity_auth_next)
    )


}

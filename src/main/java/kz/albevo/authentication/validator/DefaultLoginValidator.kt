/*
 * Accepts a login that is either an email, by the inherited check, or a whole-string match of a
 * phone pattern.
 */
package kz.albevo.authentication.validator

/**
 * Optional prefix, then 2 to 3 digits, an optional space and 7 to 8 digits; "87011234567" matches
 * as 8 + 701 + 1234567.
 */
private const val PHONE_PATTERN = """^(\+[0-9]{1,3}|0|8|998)?[0-9]{2,3}( )?[0-9]{7,8}\b"""

public class DefaultLoginValidator : AbstractEmailLoginValidator() {

    private val phoneRegex by lazy { PHONE_PATTERN.toRegex() }

    override fun isValid(login: String): Boolean {
        return (isEmailLogin(login) || isPhoneNumber(login))
    }

    override fun isPhoneNumber(login: String): Boolean {
        return phoneRegex.matches(login)
    }
}

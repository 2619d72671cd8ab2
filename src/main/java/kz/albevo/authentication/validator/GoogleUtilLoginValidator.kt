/*
 * Checks logins as phone numbers with libphonenumber. isValid parses the text and asks the library
 * whether the number is valid, returning false when parsing fails. isPhoneNumber only checks the
 * written form.
 */
package kz.albevo.authentication.validator

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

/**
 * A plus, then only digits, dots and slashes: "+7.701/1234567" matches, "87011234567" does not,
 * and a lone "+" does.
 */
private const val PHONE_PATTERN = """^[+][\./0-9]*$"""

public class GoogleUtilLoginValidator() : AbstractEmailLoginValidator() {

    private val googleNumberUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()
    private val phoneRegex by lazy { PHONE_PATTERN.toRegex() }

    override fun isValid(login: String): Boolean {
        return try {
            val number = parsePhoneNumber(login)
            googleNumberUtil.isValidNumber(number)
        } catch (e: NumberParseException) {
            false
        }
    }

    override fun isPhoneNumber(login: String): Boolean {
        return phoneRegex.matches(login)
    }

    private fun parsePhoneNumber(phone: String): Phonenumber.PhoneNumber {
        // The default region is fixed; a number given with + and a country code is read from that
        // code instead.
        return googleNumberUtil.parse(phone, "001")
    }
}

/*
 * Normalizes phone number strings for the configured default region. format parses with
 * libphonenumber and prints the international form with a leading plus, returning the input
 * unchanged and logging if parsing throws. formatWithoutPlus and
 * replaceKazakhFormatPrefixPlusEight only rewrite leading characters with plain string checks.
 */
package kz.albevo.authentication.domain

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import kz.albevo.authentication.domain.model.AuthModuleConfig
import kz.albevo.sdk.util.Logger

class SimplePhoneNumberFormatter(
    private val phoneNumberUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance(),
    private val authModuleConfig: AuthModuleConfig
) {

    /**
     * For region "KZ" the raw text is parsed as is; for other regions a plus is added first so the
     * digits are read as starting with a country code.
     */
    fun format(phoneNumber: String): String {
        var formattedPhoneNumber = phoneNumber
        try {
            val number: Phonenumber.PhoneNumber =
                phoneNumberUtil.parse(
                    when (authModuleConfig.defaultRegion) {
                        "KZ" -> phoneNumber
                        else -> getPhoneNumberWithPlus(phoneNumber)
                    },
                    authModuleConfig.defaultRegion
                )
            formattedPhoneNumber = phoneNumberUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
            // Adds a plus only when the international output lacks one.
            formattedPhoneNumber =getPhoneNumberWithPlus(formattedPhoneNumber)
        } catch (e: Exception) {
            Logger.e(TAG, e.localizedMessage, e)
        }

        return formattedPhoneNumber
    }

    /**
     * Strips a leading plus, or else turns a leading 8 into 7, e.g. "87011234567" becomes
     * "77011234567"; other text is returned unchanged.
     */
    fun formatWithoutPlus(phoneNumber: String): String {
        var formattedPhoneNumber = phoneNumber
        formattedPhoneNumber = when{
            formattedPhoneNumber.startsWith(PLUS_SIGN)->formattedPhoneNumber.removePrefix(PLUS_SIGN)
            formattedPhoneNumber.startsWith(KAZAKH_NATIONAL_FORMAT_PREFIX)->formattedPhoneNumber.replaceFirst(KAZAKH_NATIONAL_FORMAT_PREFIX, KAZAKH_INTERNATIONAL_FORMAT_PREFIX)
            else-> formattedPhoneNumber
        }

        return formattedPhoneNumber
    }

    /**
     * For "+87011234567" the plus-less form has 11 characters, so "+77011234567" is returned; only
     * the length is checked, not the digits.
     */
    fun replaceKazakhFormatPrefixPlusEight(phoneNumber: String): String{
        val formattedPhoneNumber = formatWithoutPlus(phoneNumber)
        return if (formattedPhoneNumber.length == KAZAKH_PHONE_NUMBER_LENGTH && phoneNumber.startsWith("+8")) {
            phoneNumber.replaceFirst("+8", "+7")
        } else {
            phoneNumber
        }

    }

    /**
     * Checks after trimming leading whitespace but returns the original text untrimmed.
     */
    private fun getPhoneNumberWithPlus(phoneNumber: String): String {
        return when(phoneNumber.trimStart().startsWith(PLUS_SIGN)){
            true-> phoneNumber
            false-> "+$phoneNumber"
        }
    }
}

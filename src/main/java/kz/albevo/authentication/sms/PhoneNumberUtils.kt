package kz.albevo.authentication.sms

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * Helpers for phone numbers typed by the user: cleaning a formatted number and checking its
 * length against the limit of the number's country.
 */
class PhoneNumberUtils {

    /**
     * Largest count of digits (country code included) the current number may have; null until
     * [setPhoneNumberLimit] found one.
     */
    private var maxDigitCount: Int? = null

    /**
     * Takes the limit from the example mobile number of the region the number belongs to, or of
     * [countryCode] when the number can't be parsed yet.
     */
    fun setPhoneNumberLimit(phone: CharSequence, countryCode: String, phoneNumberUtil: PhoneNumberUtil) {
        val regionCode = try {
            phoneNumberUtil.getRegionCodeForNumber(phoneNumberUtil.parse(phone, countryCode))
        } catch (e: NumberParseException) {
            null
        } ?: countryCode
        val example = phoneNumberUtil.getExampleNumberForType(regionCode, PhoneNumberUtil.PhoneNumberType.MOBILE)
            ?: return
        maxDigitCount = example.countryCode.toString().length + example.nationalNumber.toString().length
    }

    fun getPhoneValidationResult(phone: CharSequence): ValidationResult {
        val limit = maxDigitCount ?: return ValidationResult.IS_POSSIBLE
        return if (phone.count { it.isDigit() } > limit) ValidationResult.TOO_LONG else ValidationResult.IS_POSSIBLE
    }

    /**
     * Digits and the plus sign are the characters that make up a number; everything else is a
     * separator.
     */
    fun isNonSeparator(char: Char): Boolean = char.isDigit() || char == PLUS

    /**
     * Replaces every separator in [phone] with [replacement] (dropped when empty).
     */
    @JvmOverloads
    fun clean(phone: CharSequence, replacement: String = ""): String {
        val result = StringBuilder(phone.length)
        for (char in phone) {
            if (isNonSeparator(char)) result.append(char) else result.append(replacement)
        }
        return result.toString()
    }

    enum class ValidationResult {
        IS_POSSIBLE,
        TOO_LONG
    }

    companion object {
        private const val PLUS = '+'

        /**
         * Analytics screen name of the screen where a user saves a phone.
         */
        const val USER_SAVE_PHONE = "user_save_phone"
    }
}

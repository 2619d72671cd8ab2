/*
 * Reformats the text of a phone number field on each edit, keeping a fixed prefix at the start and
 * passing digits through libphonenumber's AsYouTypeFormatter. monitorSpaceRemoved records when a
 * deleted character was a space, getPhone returns the text to show next and updates rememberedPos
 * for the cursor, and shouldFormatText reports whether any pending flag is set. The flags are
 * state shared across calls: after getPhone writes text itself it sets selfChange, so the next
 * getPhone call returns its input untouched and clears it. getPhone tries its corrections in a
 * fixed order: duplicate plus, text before the prefix, missing prefix, too-long number, leading
 * space, deleted space, then a full reformat.
 */
package kz.albevo.authentication.domain

import com.google.i18n.phonenumbers.AsYouTypeFormatter
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale
import kz.albevo.authentication.sms.PhoneNumberUtils
import kz.albevo.authentication.sms.PhoneNumberUtils.ValidationResult.TOO_LONG

/**
 * Number formatter that formats all the digits of the number as you type.
 */
class PhoneNumberFormatter @JvmOverloads constructor(
    private val countryCode: String = Locale.getDefault().country,
    private val googleNumberUtil: PhoneNumberUtil,
    private val numberUtils: PhoneNumberUtils,
    private val phonePrefix: String
) {

    /**
     * Built once for the country code and reused; reformat clears it before every pass so no
     * digits carry over.
     */
    private val formatter: AsYouTypeFormatter = googleNumberUtil.getAsYouTypeFormatter(countryCode)
    /**
     * Cursor index just past the prefix, e.g. 3 for a three-character prefix.
     */
    private val cursorPositionAfterPrefix = phonePrefix.length

    /**
     * Index of a space the user deleted, saved by monitorSpaceRemoved and read by the spaceRemoval
     * branch of getPhone.
     */
    private var deletedSpaceIndex = 0
    /**
     * Set when getPhone produced the text itself, so the edit caused by applying it is skipped by
     * both getPhone and monitorSpaceRemoved.
     */
    private var selfChange = false
    private var exitBehindBorder = false
    private var firstSpaceRemoval = false
    private var spaceRemoval = false
    private var doublePlus = false

    /**
     * Cursor position for the caller to apply after getPhone; only getPhone changes it.
     */
    var rememberedPos: Int = 0
        private set

    fun setPhoneNumberLimit(phone: CharSequence) {
        numberUtils.setPhoneNumberLimit(phone, countryCode, googleNumberUtil)
    }

    /**
     * Any nonzero count counts as a removal; firstSpaceRemoval and spaceRemoval are one-shot and
     * are cleared by the next removal seen instead of starting a new one.
     */
    fun monitorSpaceRemoved(phone: CharSequence, start: Int, count: Int) {
        if (selfChange) return
        if (!count.isCharacterRemoved()) return

        if (firstSpaceRemoval) {
            firstSpaceRemoval = false
            return
        }

        if (spaceRemoval) {
            spaceRemoval = false
            return
        }

        if (phone.isStartInRange(start) && phone.isEmptyChar(start)) {
            spaceRemoval = true
            deletedSpaceIndex = start
        }
    }

    fun shouldFormatText() =
        selfChange || exitBehindBorder || firstSpaceRemoval || spaceRemoval || doublePlus

    fun getPhone(phone: CharSequence, selectionEnd: Int): CharSequence {

        if (selfChange) {
            selfChange = false
            return phone
        }

        // The first and last plus differ only when there are at least two; just the last is
        // dropped, e.g. "+7+1" becomes "+71".
        val pluses = phone.indexOf(PHONE_NUMBER_PLUS) to phone.lastIndexOf(PHONE_NUMBER_PLUS)
        if (pluses.first != pluses.second) {
            doublePlus = true
            return phone.removeRange(pluses.second, pluses.second + 1)
        }

        // Drops the first prefix-length-plus-one characters and puts the prefix back in front,
        // e.g. prefix "+7" and text "5+7123" give "+7123".
        if (phone.isNumberBeforePrefix()) {
            rememberedPos = cursorPositionAfterPrefix
            selfChange = true
            return if (phone.length >= phonePrefix.length + 1) {
                val subSequence = phone.subSequence(phonePrefix.length + 1, phone.length)
                val afterPrefix = subSequence.toString()
                phonePrefix + afterPrefix
            } else {
                phonePrefix
            }
        }

        // Assumes one prefix character was deleted, so the text from prefix length minus one
        // onward is kept, e.g. prefix "+7" and text "+123" give "+7123"; text no longer than the
        // prefix becomes just the prefix.
        if (phone.isPrefixRemoved()) {
            rememberedPos = cursorPositionAfterPrefix
            selfChange = true
            return if (phone.length <= phonePrefix.length) {
                phonePrefix
            } else {
                val subSequence = phone.subSequence(phonePrefix.length - 1, phone.length)
                val afterPrefix = subSequence.toString()
                phonePrefix + afterPrefix
            }
        }

        // After a too-long trim the cursor is moved one step right if it is still inside the text.
        val selection = phone.calculationSelectionEnd(exitBehindBorder, selectionEnd)

        // Trims the last character without setting selfChange, so the next call continues through
        // the later checks.
        if (numberUtils.getPhoneValidationResult(phone) == TOO_LONG) {
            exitBehindBorder = true
            return phone.removeRange(phone.length - 1, phone.length)
        }

        if (phone.isEmptyFirstChar()) {
            firstSpaceRemoval = true
            return phone.removeRange(0, 1)
        }

        // Deleting a space alone would be undone by reformatting, so the character before it is
        // removed and the cursor moved back one.
        if (spaceRemoval) {
            rememberedPos -= 1
            return phone.removeRange(deletedSpaceIndex - 1, deletedSpaceIndex)
        }

        // Only a full reformat clears exitBehindBorder and doublePlus.
        return reformat(phone, selection, formatter, numberUtils).apply {
            rememberedPos = formatter.rememberedPosition
            selfChange = true
            exitBehindBorder = false
            doublePlus = false
        }
    }

    /**
     * Feeds each non-separator to the formatter one step late, so the one held when index cursor-1
     * has been passed is fed with position tracking; for "123" with cursor 2, '2' is remembered.
     */
    private fun reformat(
        s: CharSequence,
        cursor: Int,
        formatter: AsYouTypeFormatter,
        numberUtils: PhoneNumberUtils
    ): String {
        val curIndex = cursor - 1
        var formatted = ""
        val length = s.length
        // The null character marks that no digit is held yet.
        var lastNonSeparator = '\u0000'
        var hasCursor = false
        formatter.clear()

        for (i in 0 until length) {
            val char = s[i]
            if (numberUtils.isNonSeparator(char)) {
                if (lastNonSeparator != '\u0000') formatted = getFormattedNumber(
                    lastNonSeparator,
                    hasCursor
                ).also { hasCursor = false }
                lastNonSeparator = char
            }
            if (i == curIndex) hasCursor = true
        }

        if (lastNonSeparator != '\u0000') {
            formatted = getFormattedNumber(lastNonSeparator, hasCursor)
        }

        // formatted holds only the formatter's output after the last digit, which already includes
        // all earlier digits.
        return numberUtils.clean(formatted, " ")
    }


    private fun getFormattedNumber(lastNonSeparator: Char, hasCursor: Boolean): String {
        return if (hasCursor) formatter.inputDigitAndRememberPosition(lastNonSeparator)
        else formatter.inputDigit(lastNonSeparator)
    }

    private fun CharSequence.calculationSelectionEnd(
        exitBehindBorder: Boolean,
        selectionEnd: Int
    ): Int {
        return if (exitBehindBorder && selectionEnd < length) selectionEnd + 1
        else selectionEnd
    }

    private fun Int.isCharacterRemoved() = this != 0

    private fun CharSequence.isStartInRange(start: Int) = length > 0 && length > start

    private fun CharSequence.isEmptyChar(start: Int) = get(start) == EMPTY

    private fun CharSequence.isPrefixRemoved() =
        !startsWith(phonePrefix) && !contains(phonePrefix)

    private fun CharSequence.isNumberBeforePrefix(): Boolean {
        // True only when the text contains the prefix, does not start with it and is longer than it.
        return !startsWith(phonePrefix) && contains(phonePrefix) && length > phonePrefix.length
    }

    private fun CharSequence.isEmptyFirstChar() =
        this.isNotEmpty() && first() == EMPTY
}

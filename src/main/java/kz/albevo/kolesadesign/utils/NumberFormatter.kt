package kz.albevo.kolesadesign.utils

import java.math.BigInteger
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat

/**
 * Паттерн, отсеивающий из строки все символы, кроме цифр
 */
private const val DIGITS_ONLY_FORMAT = "[^\\d]"
/**
 * Пустое значение, после форматирования
 */
private const val EMPTY_VALUE = ""
/**
 * Используется для расчета кол-ва пробелов, для форматирования
 */
private const val LENGTH_GROUP_OFFSET = 1
/**
 * Стандартное разделение цен: тройки, иными словами группировка трех цифр
 */
private const val GROUP_SIZE = 3
/**
 * Используется для отделения тысячной с помощью пробела
 */
private const val SEPARATOR_SYMBOL = ' '

/**
 * Strips everything but digits and regroups the digits in threes with a space separator, for
 * prices typed as plain digits.
 */
class NumberFormatter {

    /**
     * Хранит паттерн, отсеивающий из строки все символы, кроме цифр
     */
    private val digitsOnlyRegex by lazy { DIGITS_ONLY_FORMAT.toRegex() }
    /**
     * Хранит форматтер по умолчанию, используемый для форматирования цен
     */
    private val decimalFormatter = getDefaultFormatter()

    /** Возвращает неотформатированную цену, убрав все крякозябры */
    fun getUnformattedNumber(number: String): String {
        return number.replace(digitsOnlyRegex, EMPTY_VALUE)
    }

    /** Возвращает отформатированную цену */
    fun getFormattedNumber(number: String): String {
        // Input that is empty or not a valid integer formats as zero, so "" becomes "0" rather
        // than throwing.
        val numberToFormat = getNumericValue(number)
        return decimalFormatter.format(numberToFormat)
    }

    /** Возвращает длину отформатированной строки по длине неотформатированной цены */
    fun getFormattedLength(length: Int): Int {
        // Gives the formatted length from the raw digit count, e.g. 7 digits gives 7 + (7 - 1) / 3
        // = 9, as in "1 234 567".
        return length + getSeparatorCount(length)
    }

    private fun getSeparatorCount(length: Int): Int {
        // Subtracting one keeps exact multiples of three from gaining a leading separator, e.g. 6
        // digits gives 5 / 3 = 1 space, not 2.
        return (length - LENGTH_GROUP_OFFSET) / GROUP_SIZE
    }

    private fun getDefaultFormatter(): DecimalFormat {
        // The cast assumes the default-locale NumberFormat is a DecimalFormat; other locale
        // symbols such as the decimal point come from the default DecimalFormatSymbols.
        val decimalFormat: DecimalFormat = NumberFormat.getInstance() as DecimalFormat
        val decimalFormatSymbols = DecimalFormatSymbols().apply {
            groupingSeparator = SEPARATOR_SYMBOL
        }
        // The symbols object must be assigned back because DecimalFormat keeps its own copy.
        decimalFormat.decimalFormatSymbols = decimalFormatSymbols
        return decimalFormat
    }

    private fun getNumericValue(numberString: String): BigInteger {
        return try {
            numberString.toBigInteger()
        } catch (exception: NumberFormatException) {
            BigInteger.ZERO
        }
    }
}

package kz.dalbebex.utils

// В механизме настроек маркеров бэк возвращает true/false как целочисленные значения 0 и 1
const val INTEGER_STRING_VALUE_OF_TRUE = "1"
const val INTEGER_STRING_VALUE_OF_FALSE = "0"

/**
 * "1" and any casing of "true" give true; "0" and every other string give false.
 */
fun String.convertToBoolean(): Boolean =
    this == INTEGER_STRING_VALUE_OF_TRUE || this.toBoolean()

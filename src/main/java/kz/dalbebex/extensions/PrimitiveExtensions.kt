package kz.dalbebex.extensions

/**
 * "1" for true and "0" for false, the form the server takes flags in.
 */
fun Boolean.convertToNumericString(): String = toInt().toString()

fun Boolean.toInt(): Int = if (this) 1 else 0

/**
 * A number above [limit] is shown as the limit with a plus, for example 12 limited by 9 is "9+".
 */
fun Int.getStringLimitedBy(limit: Int): String = if (this > limit) "$limit+" else toString()

package kz.dalbebex.db

private const val LIST_SEPARATOR = ","

/**
 * Stores a list of ids in one text column; an empty or missing list is stored as "".
 */
fun joinToString(values: List<String>?): String = values.orEmpty().joinToString(LIST_SEPARATOR)

/**
 * Reads back a column written by [joinToString]; "" gives an empty list.
 */
fun split(value: String): List<String> = value.split(LIST_SEPARATOR).filter { it.isNotEmpty() }

@file:JvmName("HeaderDataKt")

package kz.albevo.sdk.util.domain.model

/**
 * File-private, so it is visible only within this file.
 */
private const val EMPTY_STRING = ""

/**
 * One HTTP header as a key and a value, both editable.
 */
open class HeaderData(
    var key: String = EMPTY_STRING,
    var value: String = EMPTY_STRING
)

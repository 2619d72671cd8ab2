/*
 * Lists the login kinds and maps a string to one by an exact, case-sensitive name match, so null
 * or unmatched input gives Unknown.
 */
package kz.albevo.authentication.domain.model

import kotlin.jvm.JvmStatic

enum class LoginType {
    Email,
    Phone,
    Unknown;

    companion object {

        @JvmStatic
        @Suppress("unused")
        fun getValue(value: String?): LoginType = values().firstOrNull { it.name == value } ?: Unknown
    }
}

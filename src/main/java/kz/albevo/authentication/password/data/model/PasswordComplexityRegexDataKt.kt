/*
 * Defines the empty-string default used by PasswordComplexityRegexData fields.
 */
package kz.albevo.authentication.password.data.model

internal const val EMPTY_STRING = ""

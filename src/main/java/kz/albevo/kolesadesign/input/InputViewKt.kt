/*
 * Shared defaults for the input views: an empty text and the error-text flag.
 */
package kz.albevo.kolesadesign.input

internal const val EMPTY_STRING = ""
internal const val DEFAULT_SHOULD_SHOW_TEXT_ERRORS = false

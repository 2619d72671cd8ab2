/*
 * Shared default for the optional text fields in the dialog data classes.
 */
package kz.albevo.kolesadesign.dialog.bottom_progress_with_errors

internal const val EMPTY_TEXT = ""

/*
 * Outcome of a validation: a pass singleton, or an error carrying its message.
 */
package kz.dalbebex.post.presentation

sealed class ValidationResult {

    object ValidationPassed : ValidationResult()

    data class ValidationError(val error: String) : ValidationResult()
}

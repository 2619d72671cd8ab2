/*
 * Three possible outcomes of checking a value: valid, blank or invalid.
 */
package kz.dalbebex.accountverification.form

sealed class ValidationResult {
    object Valid : ValidationResult()
    object Blank : ValidationResult()
    object Invalid : ValidationResult()
}

/*
 * Contract for objects that validate themselves and expose an optional error message.
 */
package kz.dalbebex.post.presentation

interface PostParameterValidatable {
    fun getValidationError(): String?

    fun validate(): Boolean
}

/*
 * Chooses a phone number prefix, either the Default object or a Custom value that holds its own
 * prefix string.
 */
package kz.albevo.authentication.domain.model

/**
 * Префикс телефонного номера.
 */
sealed class PhonePrefix {

    object Default : PhonePrefix()

    data class Custom(val prefix: String) : PhonePrefix()
}

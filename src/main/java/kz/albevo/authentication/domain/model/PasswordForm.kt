/*
 * Holds a login, a password and the project name for password sign-in.
 */
package kz.albevo.authentication.domain.model

data class PasswordForm(
    val login: String,
    val password: String,
    val project: String
)

/*
 * Holds a login, the entered code and the project name for code sign-in.
 */
package kz.albevo.authentication.domain.model

data class CodeForm(val login: String, val code: String, val project: String)

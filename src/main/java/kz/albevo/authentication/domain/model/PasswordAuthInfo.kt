/*
 * Sign-in info for password login that carries only the login type.
 */
package kz.albevo.authentication.domain.model

data class PasswordAuthInfo(override val loginType: LoginType) : AuthInfo(loginType)

/*
 * Abstract base for sign-in info, carrying the login type that each subclass overrides.
 */
package kz.albevo.authentication.domain.model

abstract class AuthInfo(open val loginType: LoginType)

/*
 * Sealed base for sign-in state events, extended by singleton event objects.
 */
package kz.albevo.authentication.utility

sealed class UserAuthEvent

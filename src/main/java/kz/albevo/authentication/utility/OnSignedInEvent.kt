/*
 * Stateless singleton UserAuthEvent marking that the user signed in.
 */
package kz.albevo.authentication.utility

object OnSignedInEvent : UserAuthEvent()

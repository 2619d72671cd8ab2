/*
 * Stateless singleton UserAuthEvent marking that the user signed out.
 */
package kz.albevo.authentication.utility

object OnSignedOutEvent : UserAuthEvent()

/*
 * Token state with two singleton cases: Invalid or Registered.
 */
package kz.albevo.pushsubscriber.domain.model

internal sealed class TokenStatus {
    object Invalid : TokenStatus()
    object Registered : TokenStatus()
}

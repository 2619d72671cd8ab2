/*
 * Singleton cases naming a token job to run: subscribe, refresh or check.
 */
package kz.albevo.pushsubscriber.domain.model

sealed class TokenWork {
    object Subscribe : TokenWork()
    object Refresh : TokenWork()
    object Check : TokenWork()
}

/*
 * Carries the refresh interval, in milliseconds, that is passed to UserLocationProvider.init.
 */
package kz.albevo.location.domain.model

internal data class UserLocationProviderConfig(
    val refreshTimeMillis: Long
)

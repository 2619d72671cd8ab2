/*
 * Contract that answers whether an update is critical, either from cached data or from a
 * repository lookup.
 */
package kz.albevo.updatenotifier.domain

interface CheckVersionFacade {
    fun isCriticalUpdateFromCache(): Boolean

    fun isCriticalUpdate(): Boolean
}

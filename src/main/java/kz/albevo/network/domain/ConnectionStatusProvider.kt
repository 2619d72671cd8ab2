/*
 * Abstraction for checking whether an internet connection is currently available.
 */
package kz.albevo.network.domain

interface ConnectionStatusProvider {
    fun isInternetConnectionAvailable(): Boolean
}

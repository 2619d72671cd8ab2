/*
 * Reports whether a network connection is available, as each implementation decides.
 */
package kz.albevo.authentication.domain

interface NetworkInfoProvider {
    fun isConnected(): Boolean
}

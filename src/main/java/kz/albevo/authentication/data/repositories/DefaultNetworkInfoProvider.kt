/*
 * Reports connectivity through the deprecated activeNetworkInfo API of the system
 * ConnectivityManager.
 */
package kz.albevo.authentication.data.repositories

import android.content.Context
import android.net.ConnectivityManager
import kz.albevo.authentication.domain.NetworkInfoProvider

/**
 * Asks the system ConnectivityManager whether the active network is connected.
 */
class DefaultNetworkInfoProvider(private val context: Context) : NetworkInfoProvider {

    @Suppress("DEPRECATION")
    override fun isConnected(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // Comparing with true turns a missing service or a missing active network into false.
        return connectivityManager?.activeNetworkInfo?.isConnected == true
    }
}

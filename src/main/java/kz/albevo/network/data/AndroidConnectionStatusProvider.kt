package kz.albevo.network.data

import android.content.Context
import android.net.ConnectivityManager
import kz.albevo.network.domain.ConnectionStatusProvider

/**
 * Asks the system ConnectivityManager whether the active network is connected.
 */
class AndroidConnectionStatusProvider(private val context: Context) : ConnectionStatusProvider {

    @Suppress("DEPRECATION")
    override fun isInternetConnectionAvailable(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return connectivityManager?.activeNetworkInfo?.isConnected == true
    }
}

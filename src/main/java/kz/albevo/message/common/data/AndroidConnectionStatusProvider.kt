/*
 * Implements ConnectionStatusProvider by passing the context given at construction to
 * AppUtils.isNetworkConnected.
 */
package kz.albevo.message.common.data

import android.content.Context
import kz.albevo.message.common.domain.ConnectionStatusProvider

class AndroidConnectionStatusProvider(private val context: Context) : ConnectionStatusProvider {
    override fun isInternetConnectionAvailable(): Boolean {
        return AppUtils.isNetworkConnected(context)
    }
}

/*
 * Registers a fresh CdnInternetConnectionReceiver for connectivity broadcasts on the given
 * context.
 */
package kz.albevo.cdnmanager.data.broadcastreceiver

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager.CONNECTIVITY_ACTION
import kz.albevo.cdnmanager.domain.broadcastreceiver.CdnInternetConnectionReceiverRegisterer

internal class DefaultCdnInternetConnectionReceiverRegisterer(private val context: Context) :
    CdnInternetConnectionReceiverRegisterer {

    override fun register() {
        // No reference is kept, so calling register twice makes each connectivity change reach the
        // facade twice.
        context.registerReceiver(
            CdnInternetConnectionReceiver(),
            IntentFilter(CONNECTIVITY_ACTION)
        )
    }
}

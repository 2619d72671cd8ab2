/*
 * Reacts to connectivity-change broadcasts by telling the CDN cookie facade to cancel and mark its
 * cookies invalid. The facade is injected lazily through Koin, so Koin must be started before the
 * first real broadcast arrives.
 */
package kz.albevo.cdnmanager.data.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager.CONNECTIVITY_ACTION
import kz.albevo.cdnmanager.domain.CdnCookiesFacade
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CdnInternetConnectionReceiver : BroadcastReceiver(), KoinComponent {

    private val cdnCookiesFacade by inject<CdnCookiesFacade>()

    override fun onReceive(context: Context?, intent: Intent?) {

        // Other actions and a null context are ignored; the context is not otherwise used.
        if (intent?.action == CONNECTIVITY_ACTION && context != null) {
            // The sticky broadcast delivered on registration is not a real change
            if (isInitialStickyBroadcast) {
               return
            } else {
                cdnCookiesFacade.cancelAndSetCookiesInvalid()
            }
        }
    }
}

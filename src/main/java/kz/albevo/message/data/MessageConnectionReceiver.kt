/*
 * Reacts to connectivity broadcasts. After the first one, each broadcast that finds a connected
 * active network restarts pending message sending and then, after a short delay, reinitializes the
 * messaging client. Only one such job is kept: a new online broadcast cancels a job that is still
 * running, so a burst of broadcasts ends in a single reinitialization.
 */
package kz.albevo.message.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import kz.albevo.message.domain.RestartMessageSendUseCase
import kz.albevo.websocket.domain.MessagingController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Milliseconds to wait before reinitializing; an online broadcast arriving within this window
 * cancels the earlier job.
 */
private const val REMOVE_DUPLICATE_DELAY = 500L

internal class MessageConnectionReceiver : BroadcastReceiver(), KoinComponent {

    // The first connectivity broadcast is skipped
    private var isFirstActionIgnored = false

    private var reinitializeJob: Job? = null

    private val messagingController: MessagingController by inject()
    private val restartMessageSendUseCase: RestartMessageSendUseCase by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        // Any other action, or a null context, is ignored.
        if (intent?.action == ConnectivityManager.CONNECTIVITY_ACTION && context != null) {
            if (!isFirstActionIgnored) {
                isFirstActionIgnored = true
                return
            }
            val connectivityManager =
                context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (isOnline(connectivityManager = connectivityManager)) {
                if (reinitializeJob?.isActive == true) {
                    reinitializeJob?.cancel()
                }
                // Cancelling during delay throws inside runCatching, which swallows it, so a
                // cancelled job ends without reinitializing; execute runs outside runCatching, so
                // its failures are not caught here.
                reinitializeJob = GlobalScope.launch(Dispatchers.IO) {
                    restartMessageSendUseCase.execute()
                    runCatching {
                        delay(REMOVE_DUPLICATE_DELAY)
                        messagingController.reinitializeClient()
                    }
                }
            }
        }
    }

    private fun isOnline(connectivityManager: ConnectivityManager): Boolean {
        // False when there is no active network or it is not connected.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}

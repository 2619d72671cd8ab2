/*
 * Starts messaging by registering a MessageConnectionReceiver for connectivity-change broadcasts
 * on the application, then initializing the messaging client on a background coroutine.
 */
package kz.albevo.message.data

import android.app.Application
import android.content.IntentFilter

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import kz.albevo.message.domain.MessageInitializeUseCase
import kz.albevo.websocket.domain.MessagingController

internal class DefaultMessageInitializeUseCase(
    private val application: Application,
    private val messagingController: MessagingController,
    private val ioContext: CoroutineContext = Dispatchers.IO,
) : MessageInitializeUseCase {
    override fun execute() {
        // Each call creates and registers a new receiver, and no reference to it is kept here.
        val messageConnectionReceiver = MessageConnectionReceiver()
        application.registerReceiver(
            messageConnectionReceiver,
            IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
        )
        // GlobalScope is tied to no lifecycle, so execute returns before initializeClient
        // finishes, and that work is never cancelled along with any screen.
        GlobalScope.launch(context = ioContext) {
            messagingController.initializeClient()
        }
    }
}

/*
 * Handles a web page's JavaScript event by starting the care service loading screen for a result
 * and, if that screen returns a care service id, opening the conversation with that id.
 * handleEvent registers a result callback under a fixed registry key, then launches the screen on
 * the UI thread. The callback runs handleActivityResult, which passes the id to openConversation.
 * The event payload's text travels through the callback and becomes the opened conversation's
 * initial message text. Both routers come from Koin injection.
 */
package kz.albevo.message.conversation.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.webview_utils.BaseJavaScriptEventDelegate
import kz.albevo.webview_utils.model.BaseJavaScriptEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class OpenCareServiceJavaScriptDelegate(private val activity: ComponentActivity)
    : BaseJavaScriptEventDelegate, KoinComponent {

    private val conversationRouter: ConversationRouter by inject()
    private val loadCareServiceRouter: LoadCareServiceRouter by inject()

    override fun handleEvent(event: BaseJavaScriptEvent) {
        // Each event registers under the same key and replaces the earlier callback, so the result
        // is delivered with the latest event's payload text.
        val resultLauncher = activity.activityResultRegistry.register(
            CONVERSATION_LAUNCHER_KEY,
            ActivityResultContracts.StartActivityForResult()
        ) { activityResult ->
            handleActivityResult(activityResult, activity, event.payload?.text)
        }
        activity.runOnUiThread {
            resultLauncher.launch(loadCareServiceRouter.createIntent(activity, MessageSource.WebView))
        }
    }

    private fun handleActivityResult(
        activityResult: ActivityResult,
        context: Context,
        initialMessageText: String?,
    ) {
        // Any other result code, such as a cancel, opens nothing.
        if (activityResult.resultCode != Activity.RESULT_OK) return
        // A failure comes back as RESULT_OK with an exception extra and no id; it opens nothing.
        activityResult.data?.extras?.let { bundle ->
            if (!bundle.containsKey("key_care_service_id")) return@let
            openConversation(
                threadId = bundle.getLong("key_care_service_id"),
                context = context,
                initialMessageText = initialMessageText
            )
        }
    }

    private fun openConversation(
        threadId: Long,
        context: Context,
        initialMessageText: String?,
    ) {
        context.startActivity(
            conversationRouter.createIntent(
                context = context,
                conversationId = threadId,
                messageSource = MessageSource.WebView,
                initialMessageText = initialMessageText,
                flag = Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
        )
    }
}

const val OPEN_CARE_SERVICE_EVENT_NAME = "OpenSupport"
private const val CONVERSATION_LAUNCHER_KEY = "conversation_launcher_key"

/*
 * Handles a send-message tap on an advert. It first reports a message_click analytics event from
 * the action's analytics parameters. If no stored credentials are found, it opens the sign-in
 * screen. Otherwise it builds conversation advert data from the action's custom data and opens the
 * conversation screen. Both paths return false to the caller.
 */
package kz.dalbebex.bff.action.advert

import android.app.Activity
import android.content.Context

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.presentation.AuthRouter
import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.message.conversation.presentation.ConversationRouter
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.dalbebex.analytics.domain.AdvertSourceProvider
import kz.dalbebex.utils.toStringOrNull

class AdvertMessageClickAction(
    private val conversationRouter: ConversationRouter,
    private val credentialStorage: CredentialStorage,
    private val conversationAdvertDataFactory: ConversationAdvertDataFactory,
    private val authRouter: AuthRouter,
    private val analyticsFacade: AnalyticsFacade,
    private val advertSourceProvider: AdvertSourceProvider,
) : BffAction {
    override fun performWithContext(
        context: BffActionContext,
        listener: BffActionListener?,
    ): Boolean {
        // Without a host activity or custom data there is nothing to navigate with, so the action
        // stops before any analytics is sent.
        val activity = context.uiViewActivity ?: return false
        val data = context.customData ?: return false
        val analyticsParameters = data[ANALYTICS_PARAMETERS_KEY]
        // The event is sent before the credential check, so it fires for signed-out users too. A
        // value that is not a map is passed on as null, and the event is still sent with a null
        // parameter list.
        analyticsParameters?.let { sendMessageClickEvent(it as? Map<String, Any>) }

        // A null read means no stored credentials, so the user goes to sign in instead of the
        // conversation.
        credentialStorage.read() ?: run {
            navigateToAuth(activity)
            return false
        }

        navigateToConversation(activity, data)
        return false
    }

    private fun navigateToAuth(activity: Activity) {
        val intent = authRouter.createIntent(
            context = activity,
            authSource = "send_message_button",
        )
        // Started for a result with request code 2, so the outcome comes back to this activity's
        // onActivityResult.
        activity.startActivityForResult(intent, 2)
    }

    private fun navigateToConversation(context: Context, data: Map<String, Any>) {
        val advertData =
            conversationAdvertDataFactory.createConversationAdvertData(data)
        val analyticsSource = advertSourceProvider.getSource()
        val intent = conversationRouter.createIntent(
            context = context,
            conversationAdvertData = advertData,
            messageSource = MessageSource.FromAdvert,
            advertSource = analyticsSource,
            advertTypeInAdvertList = null,
        )
        context.startActivity(intent)
    }

    private fun sendMessageClickEvent(structuredData: Map<String, Any>?) {
        // Entries with a null value are dropped. Each remaining value is turned into a string,
        // with an empty string where toStringOrNull yields null.
        val analyticsParameters = structuredData?.mapNotNull { (key, value) ->
            value?.let {
                EventParameter(key = key, value = it.toStringOrNull().orEmpty())
            }
        }
        analyticsFacade.sendEvent("message_click", analyticsParameters)
    }
}


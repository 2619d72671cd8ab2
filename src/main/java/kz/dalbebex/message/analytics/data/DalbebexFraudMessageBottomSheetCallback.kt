/*
 * Handles callbacks from the fraud-warning bottom sheet. A phone click from the Conversation
 * screen is reported at once as a phone_click analytics event with the thread id and screen name
 * when present. A click from any other or a null source screen sends no event and is posted to
 * phoneClickObservable instead. The start and more-info callbacks do nothing here.
 */
package kz.dalbebex.message.analytics.data

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.fraud.presentation.model.FraudMessageDialogSourceScreen
import kz.albevo.fraud.presentation.viewmodel.FraudMessageBottomSheetCallback
import kz.dalbebex.utils.observer.Observable

private const val PHONE_CLICK = "phone_click"

private const val EVENT_SCREEN = "event_screen"

private const val THREAD_ID = "thread_id"

internal class DalbebexFraudMessageBottomSheetCallback(
    private val analyticsFacade: AnalyticsFacade,
    private val phoneClickObservable: Observable<FraudMessageDialogSourceScreen?>,
) : FraudMessageBottomSheetCallback {

    override fun onStart(sourceScreen: FraudMessageDialogSourceScreen?) {

    }

    override fun onPhoneClick(
        sourceScreen: FraudMessageDialogSourceScreen?,
        threadId: String?,
        advertId: Long?,
    ) {
        // For non-Conversation sources the observable receives the screen value as is, which may
        // be null.
        when (sourceScreen) {
            FraudMessageDialogSourceScreen.Conversation -> sendConversationPhoneClickEvent(
                threadId,
                sourceScreen,
            )

            else -> phoneClickObservable.post(sourceScreen)
        }
    }

    override fun onMoreInfoClick(sourceScreen: FraudMessageDialogSourceScreen?) {
    }

    /**
     * Builds the parameter list from whatever is present: a null threadId or screen name drops
     * just that parameter, so the event can go out with no parameters.
     */
    private fun sendConversationPhoneClickEvent(
        threadId: String?,
        sourceScreen: FraudMessageDialogSourceScreen?,
    ) {
        val eventParameters = ArrayList<EventParameter>()

        threadId?.let {
            eventParameters.add(EventParameter(key = THREAD_ID, value = threadId))
        }

        // The screen name is reached through sourceScreen.screen, with each step null-checked.
        sourceScreen?.screen?.screenName?.let {
            eventParameters.add(EventParameter(key = EVENT_SCREEN, value = it))
        }

        analyticsFacade.sendEvent(
            eventName = PHONE_CLICK,
            parameters = eventParameters,
        )
    }
}

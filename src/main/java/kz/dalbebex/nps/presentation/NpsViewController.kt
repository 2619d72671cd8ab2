/*
 * Turns NPS widget callbacks into analytics calls on NpsEventHandler. Every callback except
 * onNpsUnavailable starts a coroutine on GlobalScope with Dispatchers.IO, so the caller returns at
 * once and sends are not tied to any lifecycle. Because these coroutines run concurrently, events
 * sent close together may arrive in any order. Event params come from getEventParams, which
 * subclasses may override.
 */
package kz.dalbebex.nps.presentation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kz.albevo.nps.domain.model.NpsAnalyticsData
import kz.albevo.nps.presentation.NpsViewListener
import kz.dalbebex.nps.domain.NpsEventHandler

open class NpsViewController(
    private val source: String,
    private val npsEventHandler: NpsEventHandler
) : NpsViewListener {

    /**
     * Runs inside each launched coroutine, so an override is invoked on an IO thread once per
     * event.
     */
    protected open fun getEventParams() = NpsEventHandler.Params(source)

    override fun onNpsShown(npsData: NpsAnalyticsData?) {
        GlobalScope.launch(Dispatchers.IO) {
            // Null npsData or questionId still sends the event, with an empty string as the
            // question id.
            npsEventHandler.sendViewEvent(getEventParams(), npsData?.questionId ?: "")
        }
    }

    override fun onNpsUnavailable() {
        // аналитику не отправляем
    }

    override fun onCloseClick(npsData: NpsAnalyticsData?) {
        GlobalScope.launch(Dispatchers.IO) {
            npsEventHandler.sendCloseClickEvent(getEventParams(), npsData)
        }
    }

    override fun onRateClick(rating: Int) {
        GlobalScope.launch(Dispatchers.IO) {
            npsEventHandler.sendRateClickEvent(getEventParams(), rating)
        }
    }

    override fun onChangeRatingClick() {
        GlobalScope.launch(Dispatchers.IO) {
            npsEventHandler.sendChangeRatingClickEvent(getEventParams())
        }
    }

    override fun onSendClick(npsData: NpsAnalyticsData?) {
        GlobalScope.launch(Dispatchers.IO) {
            npsEventHandler.sendNpsSendTextClickEvent(getEventParams(), npsData?.questionId ?: "")
        }
    }

    override fun onSendAnswerSuccess(npsData: NpsAnalyticsData?) {
        GlobalScope.launch(Dispatchers.IO) {
            npsEventHandler.sendResponseSuccessEvent(getEventParams(), npsData)
        }
    }

    override fun onSendAnswerError(npsData: NpsAnalyticsData?) {
        GlobalScope.launch(Dispatchers.IO) {
            npsEventHandler.sendResponseErrorEvent(getEventParams(), npsData)
        }
    }

    override fun onSendPresetClick(npsData: NpsAnalyticsData?) {
        GlobalScope.launch(Dispatchers.IO) {
            // Unlike the other calls, npsData comes before the params here.
            npsEventHandler.sendPresetClickedEvent(npsData, getEventParams())
        }
    }

    override fun onNpsThanksReviewButtonClicked() {
        GlobalScope.launch(Dispatchers.IO) {
            // Only this call receives neither getEventParams nor npsData.
            npsEventHandler.sendReviewButtonClicked()
        }
    }
}

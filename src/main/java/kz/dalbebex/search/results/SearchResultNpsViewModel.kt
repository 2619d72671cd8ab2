/*
 * Receives the survey widget's callbacks as an NpsViewListener and turns each user action into one
 * call on NpsEventHandler. Each call is launched in viewModelScope on Dispatchers.IO, so it runs
 * off the main thread and is cancelled when the view model is cleared. Every event gets params
 * built from the fixed source and the search model's category id, plus whatever question id,
 * rating or analytics data the callback brings.
 */
package kz.dalbebex.search.results

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.albevo.nps.domain.model.NpsAnalyticsData
import kz.albevo.nps.presentation.NpsViewListener
import kz.dalbebex.nps.domain.NpsEventHandler
import kz.dalbebex.search.presentation.model.SearchModel

class SearchResultNpsViewModel(
    private val source: String,
    private val searchModel: SearchModel,
    private val npsEventHandler: NpsEventHandler,
) : ViewModel(), NpsViewListener {

    /**
     * Starts from the search model's region but is mutable; the events carry the source and the
     * category only.
     */
    var regionId: String = searchModel.regionId

    /**
     * Built fresh on every event.
     */
    private fun getEventParams(): NpsEventHandler.Params =
        NpsEventHandler.Params(
            source,
            searchModel.categoryId
        )

    /**
     * The trailing let { } discards the Job so the expression body returns Unit, as the listener
     * expects; nothing awaits the launch or checks its outcome.
     */
    override fun onNpsShown(npsData: NpsAnalyticsData?) =
        viewModelScope.launch(Dispatchers.IO) {
            // When npsData is null the question id falls back to an empty string, so the event is
            // still sent.
            npsEventHandler.sendViewEvent(params = getEventParams(), questionId = npsData?.questionId ?: "")
        }.let { }

    override fun onCloseClick(npsData: NpsAnalyticsData?) =
        viewModelScope.launch(Dispatchers.IO) {
            npsEventHandler.sendCloseClickEvent(params = getEventParams(), npsData = npsData)
        }.let { }

    /**
     * No event is sent when the survey is unavailable.
     */
    override fun onNpsUnavailable() {}

    override fun onRateClick(rating: Int) =
        viewModelScope.launch(Dispatchers.IO) {
            npsEventHandler.sendRateClickEvent(params = getEventParams(), rating)
        }.let { }

    override fun onChangeRatingClick() =
        viewModelScope.launch(Dispatchers.IO) {
            npsEventHandler.sendChangeRatingClickEvent(params = getEventParams())
        }.let { }

    override fun onSendClick(npsData: NpsAnalyticsData?) =
        viewModelScope.launch(Dispatchers.IO) {
            npsEventHandler.sendNpsSendTextClickEvent(params = getEventParams(), questionId = npsData?.questionId ?: "")
        }.let { }

    /**
     * Success and error callbacks hand the whole analytics data, possibly null, to the handler.
     */
    override fun onSendAnswerSuccess(npsData: NpsAnalyticsData?) =
        viewModelScope.launch(Dispatchers.IO) {
            npsEventHandler.sendResponseSuccessEvent(
                params = getEventParams(),
                npsData = npsData
            )
        }.let { }

    override fun onSendAnswerError(npsData: NpsAnalyticsData?) =
        viewModelScope.launch(Dispatchers.IO) {
            npsEventHandler.sendResponseErrorEvent(params = getEventParams(), npsData = npsData)
        }.let { }

}

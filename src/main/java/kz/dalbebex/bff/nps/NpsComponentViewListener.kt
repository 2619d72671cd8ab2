package kz.dalbebex.bff.nps

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import kz.albevo.nps.domain.model.NpsAnalyticsData
import kz.albevo.nps.presentation.NpsDetachListener
import kz.albevo.nps.presentation.NpsViewListener
import kz.dalbebex.nps.domain.NpsEventHandler

class NpsComponentViewListener(
    private val params: NpsEventHandler.Params,
    private val npsEventHandler: NpsEventHandler,
) : NpsDetachListener, NpsViewListener {

    /**
     * A SupervisorJob keeps one failed event send from cancelling the other sends still running.
     */
    private val viewModelJob = SupervisorJob()
    private val ioScope = CoroutineScope(Dispatchers.IO + viewModelJob)
    /**
     * Cancelling the job stops pending sends, and any later launch on ioScope will not run, so
     * events after detach are dropped.
     */
    override fun onDetached() {
        viewModelJob.cancel()
    }

    override fun onNpsUnavailable() {}
    override fun onNpsShown(npsData: NpsAnalyticsData) {
        // Each callback launches its own coroutine, so sends run off the caller's thread and their
        // order is not guaranteed.
        ioScope.launch {
            npsEventHandler.sendViewEvent(params, npsData.questionId)
        }
    }

    override fun onCloseClick(npsData: NpsAnalyticsData) {
        ioScope.launch {
            npsEventHandler.sendCloseClickEvent(params, npsData)
        }
    }

    override fun onRateClick(rating: Int) {
        ioScope.launch {
            npsEventHandler.sendRateClickEvent(params, rating)
        }
    }

    override fun onChangeRatingClick() {
        ioScope.launch {
            npsEventHandler.sendChangeRatingClickEvent(params)
        }
    }

    override fun onSendClick(npsData: NpsAnalyticsData) {
        ioScope.launch {
            npsEventHandler.sendNpsSendTextClickEvent(params, npsData.questionId)
        }
    }

    override fun onSendAnswerSuccess(npsData: NpsAnalyticsData) {
        ioScope.launch {
            npsEventHandler.sendResponseSuccessEvent(params, npsData)
        }
    }

    override fun onSendAnswerError(npsData: NpsAnalyticsData) {
        ioScope.launch {
            npsEventHandler.sendResponseErrorEvent(params, npsData)
        }
    }
}

/*
 * Groups the interfaces that split the survey presenter into three roles: a provider of LiveData
 * streams for a view to observe, a listener for user actions coming from the survey screens, and a
 * close callback. Presenter joins all three and adds lifecycle entry points. onConfigSet supplies
 * the survey kind, view and page. onAttach starts loading, and onDetach ends the presenter's work.
 * In NpsPresenter, states are only built if onConfigSet ran before loading finished.
 */
package kz.albevo.nps.presentation

import androidx.lifecycle.LiveData
import kz.albevo.nps.domain.model.NpsAnalyticsData
import kz.albevo.nps.presentation.model.LoadNpsStatus
import kz.albevo.nps.presentation.model.NpsAnswerSendStatus
import kz.albevo.nps.presentation.model.NpsViewCloseType
import kz.albevo.nps.presentation.model.NpsViewData
import kz.albevo.nps.presentation.model.PresentationConfig
import kz.albevo.nps.presentation.model.RateAndNpsData

interface NpsContract {

    interface Presenter : LiveDataProvider, CloseNpsCallback, NpsActionListener {
        fun onConfigSet(
            config: PresentationConfig,
            answerParams: Map<String, String>?
        )

        /**
         * NpsPresenter passes only the first event of npsEvents to the loader, and an empty list
         * passes null. isForceShow lets the survey show even when the loaded data says it should
         * not.
         */
        fun onAttach(npsEvents: List<String>, isForceShow: Boolean)

        fun onDetach()
    }

    interface LiveDataProvider {
        fun getChangeRatingEventLiveData(): LiveData<Unit>
        fun getSendClickLiveData(): LiveData<RateAndNpsData>
        fun getSendPresetClickLiveData(): LiveData<NpsAnalyticsData>
        fun getNpsViewDataLiveData(): LiveData<NpsViewData>
        fun getNpsRateLiveData(): LiveData<Int>
        fun getCurrentScreenNameLiveData(): LiveData<String>
        fun getLoadNpsStatusLiveData(): LiveData<LoadNpsStatus>
        fun getNpsAnswerSendStatusLiveData(): LiveData<NpsAnswerSendStatus>
        fun getCloseNpsLiveData(): LiveData<NpsViewCloseType>
        fun getShowInAppReviewLiveData(): LiveData<Unit>
        fun getClickThanksReviewLiveData(): LiveData<Unit>
        fun getShownThanksReviewLiveData(): LiveData<Unit>
    }

    interface NpsActionListener {
        /**
         * screenName may be null. NpsView only reacts to non-null names.
         */
        fun onScreenOpened(screenName: String?)

        fun onRateButtonClicked(rate: Int)

        fun onChangeRatingClicked()

        /**
         * Stores both the chosen preset and the placeholder text for the comment screen. Nothing
         * is sent until onCommentSendClicked, and onCommentClosed clears the placeholder again.
         */
        fun onWriteCommentClicked(commentPlaceholder: String, presetValue: String)

        fun onPresetChosen(presetValue: String)

        /**
         * Single-value preset answer. NpsPresenter sends the preset text as the comment.
         */
        fun onPresetSendClicked(presetValue: String)

        /**
         * Overload for multi-choice answers. comment defaults to null so callers can send the
         * selected ids alone.
         */
        fun onPresetSendClicked(chosenAnswerIds: Set<String>, comment: String? = null)

        fun onCommentSendClicked(comment: String)

        fun onCommentClosed()

        fun onThanksReviewButtonClicked()

        fun onThanksReviewShown()
    }

    interface CloseNpsCallback {
        fun onCloseNps()

        /**
         * NpsPresenter maps this call to NpsViewCloseType.Delay and maps onCloseNps to
         * NpsViewCloseType.Normal, both on the same LiveData.
         */
        fun onCloseNpsDelayed()
    }
}

/*
 * Callbacks a host implements to follow the survey through NpsView: shown or unavailable, rate and
 * send clicks, answer results, closing and thanks-review events. Methods with empty default bodies
 * are optional, and the rest must be implemented.
 */
package kz.albevo.nps.presentation

import kz.albevo.nps.domain.model.NpsAnalyticsData

interface NpsViewListener {

    fun onChangeRatingClick()

    fun onNpsShown(npsData: NpsAnalyticsData?)

    fun onSendAnswerSuccess(npsData: NpsAnalyticsData?)

    fun onSendAnswerError(npsData: NpsAnalyticsData?)

    fun onNpsUnavailable()

    fun onCloseClick(npsData: NpsAnalyticsData?)

    fun onNpsCloseClicked() {}

    fun onNpsCloseClickedWithDelay() {}

    fun onRateClick(rating: Int)

    fun onNpsThanksReviewShown() {}

    fun onSendClick(npsData: NpsAnalyticsData?)

    fun onSendPresetClick(npsData: NpsAnalyticsData?) {}

    fun onNpsThanksReviewButtonClicked() {}
}

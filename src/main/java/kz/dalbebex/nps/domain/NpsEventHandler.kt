/*
 * Builds analytics events for the NPS survey flow and passes each one to AnalyticsFacade.sendEvent
 * as an event name plus a parameter list. Every public method except sendReviewButtonClicked
 * starts from the shared parameters made by getEventParams. It then adds parameters specific to
 * that event, taken from direct arguments or from a nullable NpsAnalyticsData. Optional parameters
 * are built as nullable values, and the combined list is passed through filterNotNull before
 * sending, so missing fields are omitted from the event. The class holds no state besides the
 * facade, so the methods can be called in any order.
 */
package kz.dalbebex.nps.domain

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.nps.domain.model.NpsAnalyticsData
import kz.dalbebex.utils.toStringOrNull

class NpsEventHandler(
    private val analyticsFacade: AnalyticsFacade,
) {

    /**
     * The question id is a required argument here, so the view event always carries question_id
     * next to the common parameters.
     */
    fun sendViewEvent(params: Params, questionId: String) {
        val questionIdParameter = getQuestionIdParameter(questionId)
        analyticsFacade.sendEvent(
            eventName = NPS_VIEW_EVENT_NAME,
            parameters = (getEventParams(params) + questionIdParameter).filterNotNull(),
        )
    }

    fun sendCloseClickEvent(params: Params, npsData: NpsAnalyticsData?) {
        // The outer let runs even when npsData is null. The inner ?.let returns null when either
        // npsData or its screenName is null, so the screen parameter is dropped rather than sent
        // empty.
        val screenParameter = npsData?.screenName.let { screenName ->
            screenName?.let { EventParameter(SCREEN_PARAMETER_NAME, it) }
        }
        val questionIdParameter = npsData?.questionId.let { questionId ->
            questionId?.let { getQuestionIdParameter(it) }
        }
        // The Boolean? gives three cases: true becomes action=button, false becomes
        // action=background, and null (no data or flag unknown) adds no action parameter.
        val actionParameter = when (npsData?.isClosedByButton) {
            true -> EventParameter(ACTION_PARAMETER_NAME, BUTTON_PARAMETER_VALUE)
            false -> EventParameter(ACTION_PARAMETER_NAME, BACKGROUND_PARAMETER_VALUE)
            null -> null
        }
        // Null entries stay in the list until the send, where they are dropped.
        val eventParams =
            getEventParams(params) + screenParameter + actionParameter + questionIdParameter
        analyticsFacade.sendEvent(NPS_CLOSE_CLICK_EVENT_NAME, eventParams.filterNotNull())
    }

    fun sendRateClickEvent(params: Params, rating: Int) {
        // The rating is sent as its decimal text, so a rating of 9 becomes rating="9".
        val ratingParameter = getRatingParameter(rating.toString())
        val eventParams = getEventParams(params) + ratingParameter
        analyticsFacade.sendEvent(NPS_RATE_CLICK_EVENT_NAME, eventParams.filterNotNull())
    }

    fun sendChangeRatingClickEvent(params: Params) {
        analyticsFacade.sendEvent(
            eventName = NPS_CHANGE_RATING_CLICK_EVENT_NAME,
            parameters = getEventParams(params).filterNotNull(),
        )
    }

    fun sendNpsSendTextClickEvent(params: Params, questionId: String) {
        val questionIdParameter = getQuestionIdParameter(questionId)
        analyticsFacade.sendEvent(
            eventName = NPS_SEND_TEXT_CLICK_EVENT_NAME,
            parameters = (getEventParams(params) + questionIdParameter).filterNotNull(),
        )
    }

    fun sendResponseSuccessEvent(params: Params, npsData: NpsAnalyticsData?) {
        // The response id exists only on the success event; sendResponseErrorEvent builds the same
        // list without it.
        val responseIdParameter = npsData?.responseId.let { responseId ->
            responseId?.let { EventParameter(RESPONSE_ID_PARAMETER_NAME, it) }
        }
        val questionIdParameter = npsData?.questionId.let { questionId ->
            questionId?.let { getQuestionIdParameter(it) }
        }
        val presetParameter = getPresetParameter(npsData?.preset)
        // A rating parameter is made only when npsData, its rating and the result of
        // toStringOrNull are all non-null.
        val ratingParameter = npsData?.rating?.toStringOrNull()?.let { rating ->
            getRatingParameter(rating)
        }
        // Parameter order is the common ones first, then response_id, question_id, preset and
        // rating. Null entries among them are removed by filterNotNull on the next call.
        val eventParams = getEventParams(params) +
                responseIdParameter + questionIdParameter + presetParameter + ratingParameter

        analyticsFacade.sendEvent(NPS_RESPONSE_SUCCESS_EVENT_NAME, eventParams.filterNotNull())
    }

    fun sendResponseErrorEvent(params: Params, npsData: NpsAnalyticsData?) {
        val questionIdParameter = npsData?.questionId.let { questionId ->
            questionId?.let { getQuestionIdParameter(it) }
        }
        val presetParameter = getPresetParameter(npsData?.preset)
        val ratingParameter = npsData?.rating?.toStringOrNull()?.let { rating ->
            getRatingParameter(rating)
        }
        val eventParams = getEventParams(params) +
                questionIdParameter + presetParameter + ratingParameter

        analyticsFacade.sendEvent(NPS_RESPONSE_ERROR_EVENT_NAME, eventParams.filterNotNull())
    }

    fun sendPresetClickedEvent(npsAnalyticsData: NpsAnalyticsData?, params: Params) {
        val questionIdParameter = npsAnalyticsData?.questionId.let { questionId ->
            questionId?.let { getQuestionIdParameter(it) }
        }
        // A null or blank preset yields no preset parameter (see getPresetParameter), so the event
        // may carry only the common parameters.
        val presetParameter = getPresetParameter(npsAnalyticsData?.preset)
        val eventParams = getEventParams(params) +
                questionIdParameter + presetParameter
        analyticsFacade.sendEvent(NPS_SEND_PRESET_CLICK_EVENT_NAME, eventParams.filterNotNull())
    }

    /**
     * This is the only event sent with no parameters at all, not even source.
     */
    fun sendReviewButtonClicked() {
        analyticsFacade.sendEvent(NPS_APP_REVIEW_BUTTON_NAME)
    }

    /**
     * Returns a fixed three-slot list that may contain nulls, so every caller must filter it. For
     * example, Params("feed") gives [source=feed, null, null], which becomes just [source=feed]
     * after filterNotNull.
     */
    private fun getEventParams(params: Params): List<AnalyticsModel?> {
        val sourceParameter = EventParameter(SOURCE_PARAMETER_NAME, params.source)
        val categoryParameter = params.categoryId?.let { categoryId ->
            EventParameter(CATEGORY_ID_PARAMETER_NAME, categoryId)
        }
        val advertParameter = params.advertId?.let { advertId ->
            EventParameter(ADVERT_ID_PARAMETER_NAME, advertId)
        }

        return listOf(sourceParameter, categoryParameter, advertParameter)
    }

    private fun getQuestionIdParameter(questionId: String) =
        EventParameter(QUESTION_ID_PARAMETER_NAME, questionId)

    /**
     * Null or blank input returns null. For example, "  " gives null and "fast" gives preset=fast.
     */
    private fun getPresetParameter(preset: String?) = preset
        ?.takeIf { preset.isNotBlank() }
        ?.let { EventParameter(PRESET_PARAMETER_NAME, preset) }

    private fun getRatingParameter(rating: String) = EventParameter(RATING_PARAMETER_NAME, rating)

    /**
     * The source is required and always sent; categoryId and advertId are optional and are sent
     * only when non-null.
     */
    data class Params(
        val source: String,
        val categoryId: String? = null,
        val advertId: String? = null,
    )

    /**
     * These strings are the exact event names and parameter keys that reach analytics, so changing
     * one changes what is reported.
     */
    companion object {

        private const val SOURCE_PARAMETER_NAME = "source"
        private const val SCREEN_PARAMETER_NAME = "screen"
        private const val QUESTION_ID_PARAMETER_NAME = "question_id"
        private const val PRESET_PARAMETER_NAME = "preset"
        private const val RATING_PARAMETER_NAME = "rating"
        private const val RESPONSE_ID_PARAMETER_NAME = "response_id"
        private const val ACTION_PARAMETER_NAME = "action"

        private const val BUTTON_PARAMETER_VALUE = "button"
        private const val BACKGROUND_PARAMETER_VALUE = "background"

        private const val CATEGORY_ID_PARAMETER_NAME = "category_id"
        private const val ADVERT_ID_PARAMETER_NAME = "advert_id"
        private const val NPS_VIEW_EVENT_NAME = "nps_view"
        private const val NPS_CLOSE_CLICK_EVENT_NAME = "nps_close_click"
        private const val NPS_RATE_CLICK_EVENT_NAME = "nps_rate_click"
        private const val NPS_RESPONSE_SUCCESS_EVENT_NAME = "nps_response_success"
        private const val NPS_RESPONSE_ERROR_EVENT_NAME = "nps_response_error"
        private const val NPS_CHANGE_RATING_CLICK_EVENT_NAME = "nps_change_rating_click"
        private const val NPS_SEND_TEXT_CLICK_EVENT_NAME = "nps_send_text_click"
        private const val NPS_SEND_PRESET_CLICK_EVENT_NAME = "nps_send_preset_click"
        private const val NPS_APP_REVIEW_BUTTON_NAME = "rate_app_button_click"
    }
}

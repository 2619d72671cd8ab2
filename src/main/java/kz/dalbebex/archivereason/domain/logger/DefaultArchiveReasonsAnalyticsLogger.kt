/*
 * Implements the analytics logger by forwarding each questionnaire event to AnalyticsFacade under
 * a fixed event name, always tagged with the advert id. The open and close events pass a single
 * EventParameter. The click and comment events pass a map, so a second key carrying the chosen
 * reason or the typed comment travels alongside the advert id.
 */
package kz.dalbebex.archivereason.domain.logger

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter

/**
 * These parameter keys are shared by all four events, so changing one renames that field in every
 * event sent.
 */
private const val ADVERT_ID = "advert_id"
private const val REASON = "archive_reason"
private const val COMMENT = "reason_text"
private const val ARCHIVE_REASONS_OPEN_EVENT = "archive_questionnaire_view"
private const val ARCHIVE_REASONS_CLOSE_EVENT = "archive_questionnaire_close"
private const val ARCHIVE_REASON_CLICK_EVENT = "archive_questionnaire_click"
private const val ARCHIVE_REASON_COMMENT_SUBMIT_EVENT = "archive_questionnaire_other_submit"

class DefaultArchiveReasonsAnalyticsLogger(private val analyticsFacade: AnalyticsFacade) :
    ArchiveReasonsAnalyticsLogger {

    override fun sendArchiveReasonsOpenEvent(advertId: String) {
        analyticsFacade.sendEvent(ARCHIVE_REASONS_OPEN_EVENT, EventParameter(ADVERT_ID, advertId))
    }

    override fun sendArchiveReasonsCloseEvent(advertId: String) {
        analyticsFacade.sendEvent(ARCHIVE_REASONS_CLOSE_EVENT, EventParameter(ADVERT_ID, advertId))
    }

    override fun sendArchiveReasonClickEvent(advertId: String, reason: String) {
        analyticsFacade.sendEvent(
            ARCHIVE_REASON_CLICK_EVENT,
            mapOf(ADVERT_ID to advertId, REASON to reason)
        )
    }

    override fun sendArchiveReasonCommentSubmitEvent(advertId: String, comment: String) {
        analyticsFacade.sendEvent(
            ARCHIVE_REASON_COMMENT_SUBMIT_EVENT,
            mapOf(ADVERT_ID to advertId, COMMENT to comment)
        )
    }
}

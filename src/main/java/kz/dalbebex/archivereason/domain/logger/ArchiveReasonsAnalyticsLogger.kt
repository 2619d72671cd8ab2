/*
 * Contract for reporting questionnaire analytics: opening, closing, picking a reason and
 * submitting a comment, each tied to an advert id.
 */
package kz.dalbebex.archivereason.domain.logger

interface ArchiveReasonsAnalyticsLogger {
    fun sendArchiveReasonsOpenEvent(advertId: String)
    fun sendArchiveReasonsCloseEvent(advertId: String)
    fun sendArchiveReasonClickEvent(advertId:String, reason: String)
    fun sendArchiveReasonCommentSubmitEvent(advertId:String, comment: String)
}

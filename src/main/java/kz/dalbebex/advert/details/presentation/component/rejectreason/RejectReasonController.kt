/*
 * Receives clicks from the rejection notice's button and comment links.
 */
package kz.dalbebex.advert.details.presentation.component.rejectreason

interface RejectReasonController {

    fun onRejectReasonWriteUsClicked()

    fun onRejectReasonCommentLinkClicked(linkUrl: String)
}

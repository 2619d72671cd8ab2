/*
 * Title and HTML comment text that the rejection notice displays.
 */
package kz.dalbebex.advert.details.presentation.component.rejectreason

data class RejectReasonViewData(
    val rejectTitle: String,
    val rejectComment: String
)

/*
 * Adds a NpsBottomDialog.start overload whose defaults are numeric NPS and in-app review, then
 * forwards every argument to start.
 */
package kz.dalbebex.nps.presentation

import kz.albevo.nps.domain.model.AppReviewData
import kz.albevo.nps.domain.model.NpsKind
import kz.albevo.nps.presentation.bottomdialog.DetachListener
import kz.albevo.nps.presentation.bottomdialog.NpsBottomDialog

/**
 * The default review settings turn in-app review on, with 5 as the minimum rating.
 */
private val IN_APP_REVIEW_DATA = AppReviewData(
    isInAppReviewEnabled = true,
    minRateForSendAppReview = 5L
)

fun NpsBottomDialog.start(
    npsKind: NpsKind = NpsKind.Numbers,
    appReviewData: AppReviewData = IN_APP_REVIEW_DATA,
    dialogPageName: String?,
    isForceShow: Boolean = false,
    detachListener: DetachListener? = null,

) {
    start(npsKind, appReviewData, dialogPageName, isForceShow = isForceShow, detachListener = detachListener)
}

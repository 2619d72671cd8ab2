/*
 * BFF action that opens the claim reason list dialog for an advert. It reads the advert id and the
 * analytics parameters from the component target's custom data. It logs a click event when logging
 * data is present, then shows the router's fragment in the activity's fragment manager. With no
 * activity or no custom data it returns false before logging or showing anything.
 */
package kz.dalbebex.bff.action.advert

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.actions.BffAnalyticsLogger
import kz.albevo.bff.utilities.BffIdentifier
import kz.dalbebex.claims.data.model.ClaimAnalyticsData
import kz.dalbebex.claims.presentation.router.ClaimReasonListRouter

internal class AdvertClaimClickAction(
    private val analyticsLogger: BffAnalyticsLogger,
    private val claimReasonListRouter: ClaimReasonListRouter
) : BffAction {

    override fun performWithContext(
        context: BffActionContext,
        listener: BffActionListener?
    ): Boolean {
        val activity = context.uiViewActivity ?: return false
        val fragmentManager = activity.supportFragmentManager
        val customData = context.componentModel?.target?.customData ?: return false
        val loggingData = context.componentModel?.target?.loggingData
        // Logging happens before the dialog is shown.
        sendItemOnCLickAnalytics(loggingData)
        // A missing or non-string advert_id reaches the router as null.
        val advertId = customData["advert_id"] as? String
        // A missing or non-map value gives null, which getClaimAnalyticsData turns into empty
        // strings.
        val analyticsData = customData[ANALYTICS_PARAMETERS_KEY] as? Map<String, Any>
        claimReasonListRouter.createFragment(
            advertId,
            getClaimAnalyticsData(analyticsData)
        )
            .show(fragmentManager, CLAIM_REASON_LIST_DIALOG_FRAGMENT_TAG)
        return true
    }

    private fun sendItemOnCLickAnalytics(loggingData: Map<String, Any?>?) {
        if (loggingData == null) return
        analyticsLogger.logAction(loggingData, BffIdentifier(DEFAULT_CLICK_ACTION_IDENTIFIER))
    }

    /**
     * Absent keys become empty strings, not null. The source is always "advert", and the other
     * three fields are null.
     */
    private fun getClaimAnalyticsData(customData: Map<String, Any?>?): ClaimAnalyticsData {
        return ClaimAnalyticsData(
            customData?.get(ADVERT_REGION_ALIAS_KEY)?.toString().orEmpty(),
            customData?.get(ADVERT_SELLER_TYPE_KEY)?.toString().orEmpty(),
            customData?.get(ADVERT_CATEGORY_KEY)?.toString().orEmpty(),
            null,
            null,
            DEFAULT_SOURCE,
            null
        )
    }
}

/*
 * Turns one ClaimAnalyticsData into the ordered list of key-value parameters an analytics event
 * carries. The source and the three advert fields are always sent. The reason, claim id and error
 * follow, in that order, only when they are non-null.
 */
package kz.dalbebex.claims.data.model

import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter

class ClaimAnalyticsModel(
    private val claimAnalyticsData: ClaimAnalyticsData
) : AnalyticsModel {

    /**
     * Builds a new list on each call, so changes to the mutable data fields made between calls
     * show up in the next result.
     */
    override suspend fun getParameters(): List<EventParameter> {

        val listAnalytics = mutableListOf<EventParameter>()

        listAnalytics.add(EventParameter("source", claimAnalyticsData.source))

        listAnalytics.add(
            EventParameter(
                key = ADVERT_REGION_ALIAS_KEY,
                value = claimAnalyticsData.advertRegionAlias
            )
        )

        listAnalytics.add(
            EventParameter(
                key = ADVERT_SELLER_TYPE_KEY,
                value = claimAnalyticsData.advertSellerType
            )
        )

        listAnalytics.add(
            EventParameter(
                key = "category_id",
                value = claimAnalyticsData.advertCategoryId
            )
        )

        // Optional fields are only reported when set
        if (claimAnalyticsData.reason != null) {
            // The !! is needed because a var property of another object cannot be smart cast after
            // its null check.
            listAnalytics.add(
                EventParameter(
                    key = REASON_KEY,
                    value = claimAnalyticsData.reason!!
                )
            )
        }

        if (claimAnalyticsData.claimId != null) {
            listAnalytics.add(
                EventParameter(
                    key = CLAIM_ID_KEY,
                    value = claimAnalyticsData.claimId!!
                )
            )
        }

        if (claimAnalyticsData.error != null) {
            listAnalytics.add(
                EventParameter(
                    key = ERROR,
                    value = claimAnalyticsData.error!!
                )
            )
        }

        // Example: with only claimId set, the list has five entries, ending with claim_id.
        return listAnalytics
    }
}

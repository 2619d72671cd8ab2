/*
 * Holds the advert and claim details for claim analytics events; reason, claimId and error are
 * mutable and nullable.
 */
package kz.dalbebex.claims.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ClaimAnalyticsData(
    val advertRegionAlias: String,
    val advertSellerType: String,
    val advertCategoryId: String,
    var reason: String?,
    var claimId: String?,
    val source: String,
    var error: String?
) : Parcelable

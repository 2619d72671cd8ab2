/*
 * Parcelable advert details and analytics data for an after-call dialog. Parcelize writes the
 * parceling, so every field must itself be parcelable.
 */
package kz.dalbebex.claims.presentation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kz.dalbebex.R
import kz.dalbebex.claims.data.model.ClaimAnalyticsData

@Parcelize
data class AfterCallDialogData(
    val advertId: String,
    val advertImagePath: String?,
    val advertImagePlaceholderResId: Int = R.drawable.ic_no_complex_photo,
    val advertTitle: String?,
    val advertAddress: String?,
    val claimAnalyticsData: ClaimAnalyticsData
) : Parcelable

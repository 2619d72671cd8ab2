/*
 * Holds author card values ready to bind; blank strings keep their part hidden, and a null
 * badgeStatusIcon means no badge icon.
 */
package kz.dalbebex.advert.details.presentation.component.specialist

import androidx.annotation.DrawableRes

data class SpecialistComponentViewData(
    val authorName: String,
    val profileLogo: String,
    val statusText: String,
    val badgeStatusText: String,
    @DrawableRes val badgeStatusBackgroundDrawableRes: Int,
    @DrawableRes val badgeStatusIcon: Int?,
    val companyName: String,
    val companyLogoUrl: String
)

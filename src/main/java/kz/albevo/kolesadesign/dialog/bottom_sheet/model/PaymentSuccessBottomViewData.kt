/*
 * Holds everything a payment-success bottom sheet displays: drawable resources for the card
 * background, image placeholder and optional icon, the advert's text fields and the sheet's title
 * and subtitle. It is Parcelable, so it can travel in a Bundle.
 */
package kz.albevo.kolesadesign.dialog.bottom_sheet.model

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentSuccessBottomViewData(
    @DrawableRes
    val advertCardBgRes: Int,
    val advertImage: String?,
    @DrawableRes val advertImagePlaceholder: Int,
    @DrawableRes val advertIcon: Int?,
    val advertTitle: String?,
    val advertPrice: String?,
    val advertRegion: String?,
    val title: String?,
    val subtitle: String
) : Parcelable

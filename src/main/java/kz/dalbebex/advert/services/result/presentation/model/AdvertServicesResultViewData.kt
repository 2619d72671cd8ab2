/*
 * Bundles the display data for an advert services result screen into one immutable value.
 */
package kz.dalbebex.advert.services.result.presentation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the parcel code from the constructor properties, so any property added here
 * must be parcelable.
 */
@Parcelize
data class AdvertServicesResultViewData(
    val price: String,
    val title: String,
    val photoUrl: String,
    val photoPlaceholderResId: Int,
    val containerBackgroundColor: String,
    val status: String,
    val packageShowMode: String,
    val services: List<String>,
    val successScreenTitle: String,
    val successScreenDescription: String,
    val successScreenHintText: String
) : Parcelable

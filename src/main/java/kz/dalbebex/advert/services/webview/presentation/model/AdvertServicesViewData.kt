/*
 * Immutable advert fields made Parcelable by generated code so they can travel in an Android
 * Bundle; only `source` and `categoryId` may be null.
 */
package kz.dalbebex.advert.services.webview.presentation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AdvertServicesViewData(
    val advertId: String,
    val status: String,
    val packageShowMode: String,
    val source: String? = null,
    val categoryId: String? = null,
    val cabinetStatus: Int,
) : Parcelable

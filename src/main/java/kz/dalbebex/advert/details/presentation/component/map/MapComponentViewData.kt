package kz.dalbebex.advert.details.presentation.component.map

import androidx.annotation.DrawableRes

/**
 * @param photoPlaceHolderResId ресурс-заглушка, которая сразу обрезается и загружается в маркер.
 * @param advertMainImageUrl загружается в маркер, если photoPlaceHolderResId не задан
 * @param baseUrl базовый урл, относительно которого должны открываться остальные ссылки в веб-вью
 * @param isWebViewAvailable позволяет скрыть веб-вью
 */
data class MapComponentViewData(
    val baseUrl: String,
    val webViewContent: String,
    val mimeType: String,
    val encoding: String,
    val addressTitle: String,
    val cityTitle: String,
    val advertMainImageUrl: String,
    @DrawableRes val photoPlaceHolderResId: Int?,
    val isWebViewAvailable: Boolean,
)

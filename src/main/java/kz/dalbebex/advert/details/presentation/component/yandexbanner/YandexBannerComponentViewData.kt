package kz.dalbebex.advert.details.presentation.component.yandexbanner

import com.yandex.mobile.ads.banner.AdSize

/*
* Yandex banner component configuration object.
*
* @param blockId ad unit ID of the banner.
* @param blockSize size of the banner.
* @param params targeting params passed with the ad request.
* */
data class YandexBannerComponentViewData(
    val blockId: String,
    val blockSize: AdSize,
    val params: Map<String, String>
)

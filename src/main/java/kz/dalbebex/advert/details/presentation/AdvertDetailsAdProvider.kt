package kz.dalbebex.advert.details.presentation

import kz.dalbebex.advert.details.presentation.component.admob.AdMobComponentViewData
import kz.dalbebex.advert.details.presentation.component.yandexbanner.YandexBannerComponentViewData

/**
 * The ad block shown on the advert details screen: an AdMob (DFP) banner or a Yandex banner.
 */
sealed class AdvertDetailsAdProvider {

    data class AdMob(val viewData: AdMobComponentViewData) : AdvertDetailsAdProvider()

    data class YandexBanner(val viewData: YandexBannerComponentViewData) : AdvertDetailsAdProvider()
}

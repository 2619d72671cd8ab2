/*
 * Chooses and builds the ad view data for the advert details screen. The bottom-of-page block
 * reads the remote provider setting on every call. It then builds either AdMob view data, targeted
 * by category, city and a language-aware advert URL, or a Yandex banner. The gallery's last item
 * skips the setting. Both Yandex blocks share one size and take their request parameters from the
 * params provider.
 */
package kz.dalbebex.advert.details.presentation

import com.yandex.mobile.ads.banner.AdSize
import kz.albevo.fetcher.Fetcher
import kz.albevo.sdk.util.domain.global.application.LocaleRepository
import kz.dalbebex.ads.AdMobParamsProvider
import kz.dalbebex.ads.TargetingData
import kz.dalbebex.ads.YandexBannerParamsProvider
import kz.dalbebex.advert.details.presentation.component.admob.AdMobComponentViewDataFactory
import kz.dalbebex.advert.details.presentation.component.yandexbanner.YandexBannerComponentViewData
import kz.dalbebex.objects.Advert

private const val ADVERTISEMENT_PROVIDER_KEY = "dalbebex_advertisement_provider"
private const val AD_MOB_PROVIDER = "admob"
private const val AD_MOB_UNIT_ID = "YOUR_ADMOB_ADVERT_DETAILS_UNIT_ID"
private const val YANDEX_BOTTOM_PAGE_BLOCK_ID = "YOUR_YANDEX_ADVERT_DETAILS_BLOCK_ID"
private const val YANDEX_GALLERY_BLOCK_ID = "YOUR_YANDEX_ADVERT_GALLERY_BLOCK_ID"
/**
 * The first %s takes the language prefix and the second takes the advert id.
 */
private const val ADVERT_URL_TEMPLATE = "https://listings.example/%sa/show/%s"
private const val KAZAKH_LANGUAGE = "kk"

/**
 * Builds the ad blocks of the advert details screen. The remote setting
 * `dalbebex_advertisement_provider` picks AdMob ("admob") or the Yandex banner (any other value)
 * for the block at the bottom of the page; the last item of the photo gallery is always a Yandex
 * banner.
 */
class AdvertDetailsAdProviderFactory(
    private val localeRepository: LocaleRepository,
    private val fetcher: Fetcher,
    private val adMobComponentViewDataFactory: AdMobComponentViewDataFactory,
    private val yandexBannerParamsProvider: YandexBannerParamsProvider,
    private val adMobParamsProvider: AdMobParamsProvider,
) {

    fun getAdProviderForBottomPage(advert: Advert): AdvertDetailsAdProvider {
        val categoryId = advert.categoryId.toString()
        // A missing geoId is passed as an empty string. The city id derived from it serves both
        // providers.
        val cityId = adMobParamsProvider.getCityId(advert.geoId.orEmpty())

        // Only an exact "admob" selects AdMob. Any other value the fetcher returns falls through
        // to Yandex.
        return if (fetcher.getString(ADVERTISEMENT_PROVIDER_KEY) == AD_MOB_PROVIDER) {
            val targetingData = TargetingData(categoryId, cityId, getAdvertUrl(advert))
            AdvertDetailsAdProvider.AdMob(adMobComponentViewDataFactory.createViewData(targetingData, AD_MOB_UNIT_ID))
        } else {
            // Here the commercial use case comes from the advert itself, while the gallery method
            // takes it as an optional argument.
            createYandexBanner(YANDEX_BOTTOM_PAGE_BLOCK_ID, cityId, categoryId, advert.commercialUseCase)
        }
    }

    /**
     * Typed as YandexBanner, so callers need no branch on the provider.
     */
    fun getAdProviderForImageGalleryLastItem(
        geoId: String,
        categoryId: String,
        commercialUseCase: String? = null
    ): AdvertDetailsAdProvider.YandexBanner {
        val cityId = adMobParamsProvider.getCityId(geoId)
        return createYandexBanner(YANDEX_GALLERY_BLOCK_ID, cityId, categoryId, commercialUseCase)
    }

    /**
     * Both Yandex blocks are 300x300 and differ only in block id and request parameters.
     */
    private fun createYandexBanner(
        blockId: String,
        cityId: String,
        categoryId: String,
        commercialUseCase: String?
    ) = AdvertDetailsAdProvider.YandexBanner(
        YandexBannerComponentViewData(
            blockId = blockId,
            blockSize = AdSize.BANNER_300x300,
            params = yandexBannerParamsProvider.getRequestParams(cityId, categoryId, commercialUseCase)
        )
    )

    // The site serves Kazakh pages under a "kz/" prefix, so the targeting URL follows the app's
    // language.
    private fun getAdvertUrl(advert: Advert): String {
        val languagePrefix = if (localeRepository.readLocale().language == KAZAKH_LANGUAGE) "kz/" else ""
        // Example: with a Kazakh locale and advert id 123 the path ends in kz/a/show/123. In any
        // other language it ends in a/show/123.
        return ADVERT_URL_TEMPLATE.format(languagePrefix, advert.id)
    }
}

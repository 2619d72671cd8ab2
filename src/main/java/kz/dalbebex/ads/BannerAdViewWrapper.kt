/*
 * Pairs a banner ad view with a mutable flag that marks whether setup is done.
 */
package kz.dalbebex.ads

import com.yandex.mobile.ads.banner.BannerAdView

internal data class BannerAdViewWrapper(val ad: BannerAdView, var isSetup: Boolean = false)

/*
 * Maps a component name to a new ad component. Each matching call returns a fresh instance, and
 * any other name yields null.
 */
package kz.dalbebex.bff.ads

import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentFactory

private const val AD_MOB = "admob"
private const val YANDEX_AD_BANNER = "yandex_banner"

class AdsComponentFactory : BffComponentFactory {

    override fun createComponent(name: String): BffComponent? {
        return when (name) {
            AD_MOB -> AdMobComponent()
            YANDEX_AD_BANNER -> YandexAdBannerComponent()
            else -> null
        }
    }
}

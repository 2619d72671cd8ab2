/*
 * Builds Intents and deep-link ScreenData for the advert detail screen. An advert id becomes
 * ScreenData of Activity type named SCREEN_NAME, with the id under ADVERT_ID, and createIntent
 * copies that data into an Intent for AdvertDetailActivity together with a source extra. The
 * Advert-based entry points go through AdvertDetailActivityIntent instead.
 */
package kz.dalbebex.advert.detail

import android.content.Context
import android.content.Intent
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.model.ScreenType
import kz.albevo.deeplink.utility.putAllFrom
import kz.dalbebex.advert.detail.presentation.view.AdvertDetailActivity
import kz.dalbebex.advert.detail.presentation.view.AdvertDetailActivityIntent
import kz.dalbebex.objects.Advert

class AdvertDetailsRouter {

    fun startAdvertDetails(
            context: Context,
            advert: Advert,
            sourceScreen: SourceScreen
    ) {
        // Launches the Intent from getAdvertDetailsIntent, so both Advert-based entry points open
        // the screen the same way.
        context.startActivity(getAdvertDetailsIntent(context, advert, sourceScreen))
    }

    fun createScreenData(advertId: Long): ScreenData {
        // The id is stored as a decimal string, so 42 becomes "42" under ADVERT_ID.
        return ScreenData(ScreenType.Activity(), SCREEN_NAME, hashMapOf(ADVERT_ID to "$advertId"))
    }

    @JvmOverloads
    fun createIntent(context: Context, advertId: Long, source: String? = null): Intent {
        return createIntent(context, createScreenData(advertId), source)
    }

    @JvmOverloads
    fun createIntent(context: Context, screenData: ScreenData, source: String? = null): Intent {
        val intent = Intent(context, AdvertDetailActivity::class.java)
        intent.putExtra("source", source)
        intent.putAllFrom(screenData)
        return intent
    }

    fun getAdvertDetailsIntent(
            context: Context,
            advert: Advert,
            sourceScreen: SourceScreen
    ): Intent {
        // Only advert.id is passed on, and the Intent is built by AdvertDetailActivityIntent
        // rather than by createIntent.
        return AdvertDetailActivityIntent.createIntent(context, advert.id)
    }

    enum class SourceScreen {
        CLUSTERS, FAVORITES, MAP, PUSH, SEARCH_RESULTS, MESSAGES, CABINET
    }
}

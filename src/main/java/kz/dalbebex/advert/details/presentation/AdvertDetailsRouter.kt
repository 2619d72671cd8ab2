/*
 * Builds intents that open AdvertDetailsActivity, either from an advert id or from deep-link
 * ScreenData, and adds an optional source extra.
 */
package kz.dalbebex.advert.details.presentation

import android.content.Context
import android.content.Intent
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.model.ScreenType
import kz.albevo.deeplink.utility.putAllFrom

class AdvertDetailsRouter {

    /**
     * Wraps a numeric id in activity ScreenData named SCREEN_NAME, stored as a string under
     * advert_id, so 42L becomes "42".
     */
    fun createScreenData(advertId: Long): ScreenData =
        ScreenData(
            ScreenType.Activity(),
            SCREEN_NAME,
            hashMapOf("advert_id" to advertId.toString())
        )

    /**
     * The Long overload goes through ScreenData, while the String overload below puts the id
     * directly as a plain extra.
     */
    @JvmOverloads
    fun createIntent(context: Context, advertId: Long, source: String? = null): Intent =
        createIntent(context, createScreenData(advertId), source)

    fun createIntent(context: Context, advertId: String, source: String? = null): Intent =
        Intent(context, AdvertDetailsActivity::class.java).apply {
            putExtra("advert_id", advertId)
            putExtra("advert_source", source)
        }

    @JvmOverloads
    fun createIntent(context: Context, screenData: ScreenData, source: String? = null): Intent =
        Intent(context, AdvertDetailsActivity::class.java).apply {
            putExtra("advert_source", source)
            putAllFrom(screenData)
        }

}

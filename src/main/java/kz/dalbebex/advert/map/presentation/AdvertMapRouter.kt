/*
 * Builds the Intent that opens AdvertMapActivity with the map data attached under
 * KEY_ADVERT_MAP_DATA.
 */
package kz.dalbebex.advert.map.presentation

import android.content.Context
import android.content.Intent

class AdvertMapRouter {

    fun createIntent(
        context: Context,
        advertMapData: AdvertMapData,
    ) = Intent(context, AdvertMapActivity::class.java).apply {
        putExtra(KEY_ADVERT_MAP_DATA, advertMapData)
    }
}

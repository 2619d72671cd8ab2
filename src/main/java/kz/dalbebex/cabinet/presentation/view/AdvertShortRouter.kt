/*
 * Routes an advert deep link: createScreenData pulls the advert id and storage type from fixed URI
 * path-segment positions into a params map, and createIntent copies those entries into extras for
 * AdvertShortActivity. Both methods use the same ADVERT_ID and TYPE keys, so renaming one side
 * breaks the handoff.
 */
package kz.dalbebex.cabinet.presentation.view

import android.content.Context
import android.content.Intent

import java.net.URI

import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.model.ScreenType
import kz.albevo.sdk.util.extension.pathSegments
import kz.dalbebex.utils.toStringOrEmpty

internal class AdvertShortRouter {

    fun createScreenData(uri: URI): ScreenData {
        val params = mapOf(
            ADVERT_ID to getAdvertId(uri),
            TYPE to getStorageType(uri)
        )
        return ScreenData(ScreenType.Activity(), "advert_short", params)
    }

    fun createIntent(context: Context, screenData: ScreenData): Intent {
        return Intent(context, AdvertShortActivity::class.java).apply {
            putExtra(ADVERT_ID, screenData.data[ADVERT_ID].toStringOrEmpty())
            putExtra(TYPE, screenData.data[TYPE].toStringOrEmpty())
        }
    }

    private fun getAdvertId(uri: URI): String {
        // Reads index 1 of the segment list; a shorter list gives an empty string, not an
        // exception.
        return uri.pathSegments().getOrNull(ADVERT_ID_URI_SEGMENT_POSITION).orEmpty()
    }

    private fun getStorageType(uri: URI): String {
        return uri.pathSegments().getOrNull(ADVERT_STORAGE_TYPE_URI_SEGMENT_POSITION).orEmpty()
    }
}

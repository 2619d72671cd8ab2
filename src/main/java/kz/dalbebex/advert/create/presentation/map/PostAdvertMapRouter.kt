/*
 * Builds the launch intent for PostAdvertMapActivity under the same extra keys that it reads. That
 * activity reads coordinates with getDouble and zoom with getFloat, so other stored types fall
 * back to defaults.
 */
package kz.dalbebex.advert.create.presentation.map

import android.content.Context
import android.content.Intent

import kz.dalbebex.advert.create.presentation.map.model.PostMapData

class PostAdvertMapRouter(
    private val context: Context
) {
    fun createIntent(postMapData: PostMapData): Intent {
        return Intent(context, PostAdvertMapActivity::class.java).apply {
            putExtra("lat", postMapData.latitude)
            putExtra("lon", postMapData.longitude)
            putExtra("zoom", postMapData.zoom)
            putExtra("region_id", postMapData.regionId)
            putExtra("parent_region_id", postMapData.parentRegion)
        }
    }
}

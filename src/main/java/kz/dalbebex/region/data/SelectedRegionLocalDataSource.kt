/*
 * Keeps the selected region and its child IDs in SharedPreferences and resolves the display name
 * through RegionRepository. A drawing-state flag, which is read through PreferenceUtils rather
 * than the injected preferences, overrides the stored region with "-1". That value is also never
 * written back.
 */
package kz.dalbebex.region.data

import android.content.SharedPreferences

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.region.domain.model.SelectedRegion
import kz.dalbebex.region.domain.repository.RegionRepository
import kz.dalbebex.utils.PreferenceUtils

internal class SelectedRegionLocalDataSource(
    private val resourceManager: ResourceManager,
    private val sharedPreferences: SharedPreferences,
    private val regionRepository: RegionRepository
) : SelectedRegionDataSource {

    override suspend fun getSelectedRegion(): SelectedRegion {
        // While the drawing flag is set, the stored selection is ignored; with nothing stored, "1"
        // is used.
        val currentRegionId = if (PreferenceUtils.getBoolean(IS_DRAWING_STATE, false)) {
            DEFAULT_REGION_ID
        } else {
            sharedPreferences.getString(PREFERENCE_KEY_SELECTED_REGION, null) ?: "1"
        }
        // When the lookup yields no region, as for "-1", the title falls back to the all-regions
        // label.
        val currentRegion = regionRepository.getRegionById(currentRegionId).result
        val title = currentRegion?.name ?: resourceManager.getString(R.string.all_regions)

        // A missing or empty set becomes the current ID alone, so a stored "5" with no children
        // yields {"5"}.
        val regionIds = sharedPreferences.getStringSet(PREFERENCE_KEY_SELECTED_REGIONS, null)
            .let { if (it.isNullOrEmpty()) setOf(currentRegionId) else it }

        return SelectedRegion(
            id = currentRegionId,
            name = title,
            childRegionIds = regionIds
        )
    }

    override fun setSelectedRegion(parentRegionId: String, selectedRegionIds: List<String>) {
        // A drawn-area selection is not persisted
        if (parentRegionId == DEFAULT_REGION_ID) {
            return
        }
        // Both keys go in one edit so they are applied together, and converting to a set drops
        // duplicates and order.
        sharedPreferences.edit()
            .putString(PREFERENCE_KEY_SELECTED_REGION, parentRegionId)
            .putStringSet(PREFERENCE_KEY_SELECTED_REGIONS, selectedRegionIds.toSet())
            .apply()
    }

    companion object {
        private const val IS_DRAWING_STATE = "is_drawing_state"
        private const val DEFAULT_REGION_ID = "-1"
        private const val PREFERENCE_KEY_SELECTED_REGION = "region_id"
        private const val PREFERENCE_KEY_SELECTED_REGIONS = "region_ids"
    }
}

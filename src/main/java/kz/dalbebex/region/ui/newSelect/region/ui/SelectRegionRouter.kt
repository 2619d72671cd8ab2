/*
 * Builds the Intent that opens SelectRegionContainerActivity, putting the parent region id and the
 * child ids under the two keys declared here.
 */
package kz.dalbebex.region.ui.newSelect.region.ui

import android.content.Context
import android.content.Intent
import kz.dalbebex.region.ui.newSelect.SelectRegionContainerActivity

internal const val KEY_SELECTED_PARENT_REGION_ID = "selected_parent_region_id"
internal const val KEY_SELECTED_CHILD_IDS = "selected_child_ids"

class SelectRegionRouter {

    fun createIntent(
        context: Context,
        selectedRegionId: String,
        selectedRegionChildIds: List<String>?
    ): Intent {

        return Intent(context, SelectRegionContainerActivity::class.java).apply {
            putExtra(KEY_SELECTED_PARENT_REGION_ID, selectedRegionId)
            // A null child list becomes an empty ArrayList, so the receiver gets an empty list
            // rather than a missing extra.
            putStringArrayListExtra(KEY_SELECTED_CHILD_IDS, ArrayList(selectedRegionChildIds.orEmpty()))
        }

    }

}

/*
 * Builds the intent that opens the complex picker. It stores the region and chosen-complex ids
 * under the same extra keys that the activity reads when it creates its view model.
 */
package kz.dalbebex.complex.presentation.select

import android.content.Context
import android.content.Intent

class SelectComplexRouter {
    fun createIntent(context: Context, parentRegionId: String, chosenComplexId: String): Intent =
        Intent(context, SelectComplexActivity::class.java).apply {
            putExtra("region_id", parentRegionId)

            putExtra("chosen_complex_id", chosenComplexId)
        }
}

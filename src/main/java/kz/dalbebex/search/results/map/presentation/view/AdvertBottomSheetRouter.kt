/*
 * Creates an AdvertBottomSheetFragment whose arguments hold the advert id and category under the
 * keys that the fragment reads.
 */
package kz.dalbebex.search.results.map.presentation.view

import androidx.core.os.bundleOf

class AdvertBottomSheetRouter {

    fun createFragment(advertId: String, category: String): AdvertBottomSheetFragment {
        return AdvertBottomSheetFragment().apply {
            arguments = bundleOf(
                "advert_id" to advertId,
                "category_label" to category
            )
        }
    }
}

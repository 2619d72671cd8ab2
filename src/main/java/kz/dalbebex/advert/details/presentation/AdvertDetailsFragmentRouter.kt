/*
 * Creates an AdvertDetailsFragment that carries the advert id and an optional source as its
 * arguments.
 */
package kz.dalbebex.advert.details.presentation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

class AdvertDetailsFragmentRouter {

    fun createFragment(advertId: String, source: String? = null): Fragment =
        AdvertDetailsFragment().apply {
            // A null source is still stored under its key.
            arguments = bundleOf(
                "advert_id" to advertId,
                "advert_source" to source,
            )
        }

}

/*
 * Builds the parameters fragment and puts the advert id and storage id into its arguments bundle
 * under fixed string keys.
 */
package kz.dalbebex.advert.edit.presentation.parameters

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

class EditAdvertParametersRouter {

    fun createFragment(advertId: String, advertStorageId: String): Fragment =
        EditAdvertParametersFragment().apply {
            arguments = bundleOf(
                "advert_id" to advertId,
                "storage_id" to advertStorageId
            )
        }
}

/*
 * Creates the address fragment with only advert_id in its arguments, so its storage_id reads as
 * empty.
 */
package kz.dalbebex.advert.edit.presentation.address

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

internal class EditAdvertAddressRouter {

    fun createFragment(advertId: String): Fragment {
        return EditAdvertAddressFragment().apply {
            arguments = bundleOf(
                "advert_id" to advertId
            )
        }
    }
}

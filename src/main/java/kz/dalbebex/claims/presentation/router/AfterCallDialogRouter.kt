/*
 * Builds an AfterCallBottomSheetFragment whose arguments Bundle carries the given
 * AfterCallDialogData as a Parcelable under AFTER_CALL_DIALOG_DATA_KEY, and returns it without
 * showing it.
 */
package kz.dalbebex.claims.presentation.router

import android.os.Bundle
import kz.dalbebex.claims.presentation.AfterCallBottomSheetFragment
import kz.dalbebex.claims.presentation.model.AfterCallDialogData

class AfterCallDialogRouter {
    fun createFragment(afterCallDialogData: AfterCallDialogData) : AfterCallBottomSheetFragment {
        val fragment = AfterCallBottomSheetFragment()

        val arguments = Bundle().apply {
            putParcelable(AFTER_CALL_DIALOG_DATA_KEY, afterCallDialogData)
        }
        fragment.arguments = arguments

        return fragment
    }
}

/*
 * Returns the content container of a bottom sheet dialog's window, throwing
 * IllegalArgumentException when the dialog, its window or the view is absent.
 */
package kz.albevo.sdk.util.extension

import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

val BottomSheetDialogFragment.rootView: ViewGroup
    get() {
        return requireNotNull(
            dialog?.window?.findViewById<ViewGroup>(android.R.id.content)
        ) {
            "Dialog's :$this decorView cannot be cast to ViewGroup"
        }
    }

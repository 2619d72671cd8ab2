/*
 * Base for bottom sheets that open fully expanded. onCreateDialog adds a show listener that finds
 * the Material design_bottom_sheet container and sets its behavior to expanded. The listener is
 * needed because that container can be looked up only once the dialog is shown. When the dialog is
 * not a BottomSheetDialog or the container is missing, nothing changes.
 */
package kz.dalbebex.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager

import kz.dalbebex.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class ExpandedBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener { di ->
            if (di !is BottomSheetDialog) return@setOnShowListener
            val bottomSheet =
                di.findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return@setOnShowListener
            BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    /**
     * Shortcut that shows the sheet without a tag.
     */
    fun show(manager: FragmentManager) {
        show(manager, null)
    }
}

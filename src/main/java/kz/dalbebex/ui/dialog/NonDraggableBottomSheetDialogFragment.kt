/*
 * Base for bottom sheets that open expanded and cannot be dragged. The show listener finds the
 * design_bottom_sheet container and, when it is present in a BottomSheetDialog, changes its
 * behavior.
 */
package kz.dalbebex.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View

import kz.dalbebex.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class NonDraggableBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener { di ->
            if (di !is BottomSheetDialog) return@setOnShowListener
            val bottomSheet = di.findViewById<View>(R.id.design_bottom_sheet)
                ?: return@setOnShowListener
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            // Turning dragging off stops the user from pulling the sheet down, so the expanded
            // state set next is the one it keeps.
            bottomSheetBehavior.isDraggable = false
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }
}

/*
 * A bottom-sheet dialog fragment that uses a transparent theme, opens fully expanded rather than
 * at peek height, and is added through a back-stack transaction. Subclasses inherit all three
 * behaviours.
 */
package kz.albevo.payments.presentation

import android.app.Dialog
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kz.albevo.payments.R

open class ExpandedBottomSheetDialog : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before onCreateDialog builds the dialog, or the theme is not
        // applied.
        setStyle(STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Expansion waits for the show event, when the sheet view exists; dialogs that are not
        // BottomSheetDialog are left untouched.
        dialog.setOnShowListener { di ->
            if (di !is BottomSheetDialog) return@setOnShowListener

            // The !! throws if the Material bottom-sheet container is missing from the layout.
            val sheet =
                di.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!
            val bottomSheetBehavior = BottomSheetBehavior.from(sheet)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        return dialog
    }

    /**
     * Adding to the back stack lets a back press pop the sheet; commitAllowingStateLoss avoids a
     * crash after state is saved, though the sheet may then be lost on restore.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.addToBackStack(tag)
        ft.commitAllowingStateLoss()
    }
}

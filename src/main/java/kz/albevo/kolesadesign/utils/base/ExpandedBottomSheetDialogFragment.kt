/*
 * Base for bottom sheet dialogs that open fully expanded in the library's dialog style. onCreate
 * sets the style, onCreateDialog hooks the show event to expand the sheet, and show adds the
 * fragment through a transaction that tolerates state loss.
 */
package kz.albevo.kolesadesign.utils.base

import android.app.Dialog
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kz.albevo.kolesadesign.R

abstract class ExpandedBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before onCreateDialog builds the dialog, or the style is not applied.
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener { dialogInterface ->
            if (dialogInterface !is BottomSheetDialog) return@setOnShowListener
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheetInternal = bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                ?: return@setOnShowListener
            // By the time the dialog shows, the sheet is laid out and its height is known. Using
            // that height as the peek height means even the collapsed state reveals the whole
            // sheet.
            BottomSheetBehavior.from(bottomSheetInternal).peekHeight = bottomSheetInternal.height
            BottomSheetBehavior.from(bottomSheetInternal).state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun show(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().apply {
            add(this@ExpandedBottomSheetDialogFragment, tag)
            // Unlike commit, this does not throw after the host has saved its state, but the added
            // fragment may then be lost on restore.
            commitAllowingStateLoss()
        }
    }

    fun show(manager: FragmentManager) = show(manager, null)
}

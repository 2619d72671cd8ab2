/*
 * Provides a base bottom sheet fragment that opens fully expanded instead of peeking. It also
 * shows itself with a commit that tolerates state loss.
 */
package kz.albevo.fraud.presentation.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class ExpandedBottomSheetDialogFragment : BottomSheetDialogFragment() {

    @SuppressLint("PrivateResource")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener { dialog ->
                if (dialog is BottomSheetDialog) {
                    // The peek height is set to the sheet's own measured height when the dialog is
                    // shown. A collapsed sheet therefore still shows all of its content.
                    val sheetFrameLayout: FrameLayout? = dialog.findViewById< FrameLayout >(com.google.android.material.R.id.design_bottom_sheet)
                    sheetFrameLayout?.let { frame ->
                        BottomSheetBehavior.from(frame).peekHeight = frame.height
                        BottomSheetBehavior.from(frame).state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }
        }
    }

    /**
     * Replaces the default show so the add transaction commits even after the host has saved its
     * state, where a plain commit throws. A dialog added this way can be lost when the state is
     * restored.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        manager.beginTransaction()
            .add(this, tag)
            .commitAllowingStateLoss()
    }
}

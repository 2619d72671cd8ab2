/*
 * Bottom sheet dialog that switches its sheet to the expanded state each time it is shown; the
 * theme defaults to a translucent style.
 */
package kz.albevo.message.common.presentation

import android.content.Context
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import kz.albevo.message.R

class ExpandedBottomSheetDialog(
    context: Context,
    theme: Int = R.style.Base_AppTheme_Translucent
) : BottomSheetDialog(context, theme) {

    override fun show() {
        super.show()
        findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { bottomSheet ->
            bottomSheet.post {
                val sheetBehavior = BottomSheetBehavior.from(bottomSheet)
                sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}

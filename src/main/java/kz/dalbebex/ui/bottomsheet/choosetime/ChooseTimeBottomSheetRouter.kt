/*
 * Creates the time dialog and stores the title and an optional preset time in its arguments
 * bundle, under the keys the dialog reads back.
 */
package kz.dalbebex.ui.bottomsheet.choosetime

import androidx.core.os.bundleOf

class ChooseTimeBottomSheetRouter {

    fun createFragment(title: String, time: String? = null): ChooseTimeBottomSheetDialog {
        return ChooseTimeBottomSheetDialog().apply {
            arguments = bundleOf(
                KEY_TITLE to title,
                KEY_TIME to time
            )
        }
    }
}

/*
 * Builds an InputBottomDialog whose only argument is the parcelable data, stored under the key the
 * dialog reads back in onViewCreated.
 */
package kz.albevo.kolesadesign.dialog.input_bottom_dialog

import android.os.Bundle
import kz.albevo.kolesadesign.dialog.input_bottom_dialog.model.InputBottomDialogData

const val INPUT_BOTTOM_DIALOG_DATA_KEY = "input_bottom_dialog_data"

class InputBottomDialogRouter {
    fun createFragment(data: InputBottomDialogData): InputBottomDialog {
        val dialog = InputBottomDialog()

        val bundle = Bundle()
        bundle.putParcelable(INPUT_BOTTOM_DIALOG_DATA_KEY, data)

        dialog.arguments = bundle

        return dialog
    }
}

/*
 * Builds a ConfirmWithLoaderDialog with its data in the arguments bundle under
 * CONFIRM_DIALOG_DATA_KEY; showing it is left to the caller.
 */
package kz.albevo.kolesadesign.dialog.confirm

import android.os.Bundle

import kz.albevo.kolesadesign.dialog.confirm.model.ConfirmDialogData

class ConfirmWithLoaderRouter {
    
    fun createConfirmWithLoaderDialog(confirmDialogData: ConfirmDialogData): ConfirmWithLoaderDialog {
        val dialog = ConfirmWithLoaderDialog()
        val bundle = Bundle()
        bundle.putParcelable(CONFIRM_DIALOG_DATA_KEY, confirmDialogData)
        dialog.arguments = bundle
        return dialog
    }
}

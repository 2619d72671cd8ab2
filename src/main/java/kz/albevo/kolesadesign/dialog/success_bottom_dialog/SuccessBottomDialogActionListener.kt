/*
 * Callbacks for the dialog's two buttons, each given the router's extra Parcelable or null.
 */
package kz.albevo.kolesadesign.dialog.success_bottom_dialog

import android.os.Parcelable

interface SuccessBottomDialogActionListener {
    fun onSuccessBottomDialogCloseIconClick(extraData: Parcelable?)
    fun onSuccessBottomDialogPrimaryButtonClick(extraData: Parcelable?)
}

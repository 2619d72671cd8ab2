/*
 * Builds a StyledPermissionDialog that is ready to show: it applies the theme with STYLE_NO_TITLE
 * and copies the four data fields into the arguments bundle, under the shared keys the dialog
 * reads back in onViewCreated.
 */
package kz.albevo.permissions.dialog.styled

import android.os.Bundle

import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment

import kz.albevo.permissions.R
import kz.albevo.permissions.dialog.PermissionDialog
import kz.albevo.permissions.dialog.PermissionDialogFactory

open class StyledPermissionDialogFactory @JvmOverloads constructor(
    private val data: StyledPermissionDialogData,
    @StyleRes private val theme: Int = R.style.StyleablePermissionDialog
) : PermissionDialogFactory {

    override fun create(): PermissionDialog {
        val dialogFragment = StyledPermissionDialog()
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, theme)
        dialogFragment.arguments = Bundle().apply {
            putString(TITLE_KEY, data.title)
            putString(TEXT_KEY, data.text)
            putString(BTN_TITLE_KEY, data.btnTitle)
            putInt(IMAGE_RES_KEY, data.imageRes)
        }
        return dialogFragment
    }
}

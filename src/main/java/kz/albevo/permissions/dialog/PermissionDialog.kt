/*
 * Contract for a dialog that a caller shows through a FragmentManager and later dismisses.
 */
package kz.albevo.permissions.dialog

import androidx.fragment.app.FragmentManager

public interface PermissionDialog {
    public fun showDialog(
        isCancelable: Boolean,
        fragmentManager: FragmentManager,
        tag: String,
    )

    public fun dismissDialog()
}

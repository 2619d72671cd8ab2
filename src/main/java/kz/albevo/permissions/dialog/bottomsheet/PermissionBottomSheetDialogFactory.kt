package kz.albevo.permissions.dialog.bottomsheet

import android.os.Bundle
import kz.albevo.permissions.dialog.PermissionDialog
import kz.albevo.permissions.dialog.PermissionDialogFactory

/**
 * Creates a [PermissionBottomSheetDialog] filled from [PermissionData].
 */
public class PermissionBottomSheetDialogFactory(
    private val permissionData: PermissionData
) : PermissionDialogFactory {
    /**
     * Builds a PermissionBottomSheetDialog and passes PermissionData to it through the arguments
     * bundle.
     */
    override fun create(): PermissionDialog {
        val permissionDialog = PermissionBottomSheetDialog()
        val bundle = Bundle()
        // These keys must match the ones read in PermissionBottomSheetDialog.onCreateView. A
        // fragment keeps its arguments when it is recreated, which constructor parameters would
        // not survive.
        bundle.putString("description", permissionData.description)
        bundle.putString("acceptText", permissionData.acceptText)
        bundle.putInt("imageRes", permissionData.imageRes)
        permissionDialog.arguments = bundle
        return permissionDialog
    }
}

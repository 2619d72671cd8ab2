package kz.albevo.permissions.dialog

/**
 * Receives callbacks for the permission dialog button clicks.
 */
public interface PermissionDialogListener {
    /**
     * The dialog passed back lets the listener dismiss it.
     */
    public fun onPositiveButtonClicked(permissionDialog: PermissionDialog)
    public fun onNegativeButtonClicked(permissionDialog: PermissionDialog)
}

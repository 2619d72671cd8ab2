package kz.albevo.permissions.dialog

/**
 * Creates the [PermissionDialog] shown to the user.
 */
public interface PermissionDialogFactory {
    /**
     * Returns a new dialog each call, ready to be shown.
     */
    public fun create(): PermissionDialog
}

/*
 * Builds the styled dialog factory for sending the user to settings to grant external storage
 * write permission. The title, body, button text and icon are filled from this module's resources.
 */
package kz.albevo.photopicker.presentation

import android.content.Context
import kz.albevo.permissions.dialog.styled.StyledPermissionDialogData
import kz.albevo.permissions.dialog.styled.StyledPermissionDialogFactory
import kz.albevo.photopicker.R

internal class PermissionFactoryResolver {

    fun createWriteExStorageSettingsDialogFactory(context: Context): StyledPermissionDialogFactory {
        val title = context.getString(R.string.settings_permission_dialog_write_ex_storage_title_text)
        val body = context.getString(R.string.settings_permission_dialog_write_ex_storage_body_text)
        val button = context.getString(R.string.permission_dialog_settings_button_text)
        val icon = R.drawable.ic_permission_dialog_write_external_str

        val dialogData = StyledPermissionDialogData(title, body, button, icon)

        return createDefaultStyledPermissionDialog(dialogData)
    }

    /**
     * Factories built here use the permissions library's StyleablePermissionDialog theme; only the
     * dialog data varies between them.
     */
    private fun createDefaultStyledPermissionDialog(
        data: StyledPermissionDialogData,
    ): StyledPermissionDialogFactory = StyledPermissionDialogFactory(
        data = data,
        theme = kz.albevo.permissions.R.style.StyleablePermissionDialog,
    )
}

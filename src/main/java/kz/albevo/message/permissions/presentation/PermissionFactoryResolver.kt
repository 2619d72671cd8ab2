/*
 * Builds StyledPermissionDialogFactory instances for location, storage and audio-record permission
 * prompts, each from a StyledPermissionDialogData holding title, text, button title and image.
 * Info variants use the apply button text and let callers override title and body. Settings
 * variants use the settings button text with fixed strings. Every method ends in
 * createDefaultStyledPermissionDialog, which pins the theme from the permissions library. The
 * class holds no state, so one instance can serve any number of calls.
 */
package kz.albevo.message.permissions.presentation

import android.content.Context

import kz.albevo.message.R
import kz.albevo.permissions.dialog.styled.StyledPermissionDialogData
import kz.albevo.permissions.dialog.styled.StyledPermissionDialogFactory

class PermissionFactoryResolver {

    @JvmOverloads
    fun createAccessLocationInfoDialogFactory(
        context: Context,
        title: String = context.getString(R.string.permission_dialog_access_location_title_text),
        body: String = context.getString(R.string.permission_dialog_access_location_body_text),
    ): StyledPermissionDialogFactory {
        val data = StyledPermissionDialogData(
            title = title,
            text = body,
            btnTitle = context.getString(R.string.permission_dialog_apply_button_text),
            imageRes = R.drawable.ic_permission_dialog_write_external_str,
        )
        return createDefaultStyledPermissionDialog(data)
    }

    /**
     * Same location strings as the info variant, but not overridable, and paired with the settings
     * button text.
     */
    fun createAccessLocationSettingsDialogFactory(context: Context): StyledPermissionDialogFactory {
        val data = StyledPermissionDialogData(
            title = context.getString(R.string.permission_dialog_access_location_title_text),
            text = context.getString(R.string.permission_dialog_access_location_body_text),
            btnTitle = context.getString(R.string.permission_dialog_settings_button_text),
            imageRes = R.drawable.ic_permission_dialog_write_external_str,
        )
        return createDefaultStyledPermissionDialog(data)
    }

    /**
     * Storage counterpart of the location info factory; the write-storage strings are used only
     * when the caller omits title or body.
     */
    @JvmOverloads
    fun createWriteExStorageInfoDialogFactory(
        context: Context,
        title: String = context.getString(R.string.permission_dialog_write_ex_storage_title_text),
        body: String = context.getString(R.string.permission_dialog_write_ex_storage_body_text),
    ): StyledPermissionDialogFactory {
        val data = StyledPermissionDialogData(
            title = title,
            text = body,
            btnTitle = context.getString(R.string.permission_dialog_apply_button_text),
            imageRes = R.drawable.ic_permission_dialog_write_external_str,
        )
        return createDefaultStyledPermissionDialog(data)
    }

    /**
     * Unlike the info variant, this uses the settings_-prefixed write-storage strings, so its
     * wording can differ from the info dialog.
     */
    fun createWriteExStorageSettingsDialogFactory(context: Context): StyledPermissionDialogFactory {
        val data = StyledPermissionDialogData(
            title = context.getString(R.string.settings_permission_dialog_write_ex_storage_title_text),
            text = context.getString(R.string.settings_permission_dialog_write_ex_storage_body_text),
            btnTitle = context.getString(R.string.permission_dialog_settings_button_text),
            imageRes = R.drawable.ic_permission_dialog_write_external_str,
        )
        return createDefaultStyledPermissionDialog(data)
    }

    /**
     * The read-storage prompt exists here only in a settings form; this class has no info variant
     * for it.
     */
    fun createReadExStorageSettingsDialogFactory(context: Context): StyledPermissionDialogFactory {
        val data = StyledPermissionDialogData(
            title = context.getString(R.string.permission_dialog_read_ex_storage_title_text),
            text = context.getString(R.string.permission_dialog_read_ex_storage_body_text),
            btnTitle = context.getString(R.string.permission_dialog_settings_button_text),
            imageRes = R.drawable.ic_permission_dialog_write_external_str,
        )
        return createDefaultStyledPermissionDialog(data)
    }

    /**
     * Record-audio prompt, likewise settings-only, with fixed strings from resources.
     */
    fun createRecordAudioSettingsDialogFactory(context: Context): StyledPermissionDialogFactory {
        val data = StyledPermissionDialogData(
            title = context.getString(R.string.permission_dialog_access_audio_record_title_text),
            text = context.getString(R.string.permission_dialog_access_audio_record_body_text),
            btnTitle = context.getString(R.string.permission_dialog_settings_button_text),
            imageRes = R.drawable.ic_permission_dialog_write_external_str,
        )
        return createDefaultStyledPermissionDialog(data)
    }

    /**
     * Single place that fixes the theme; changing the style resource here changes every dialog
     * this class builds.
     */
    private fun createDefaultStyledPermissionDialog(data: StyledPermissionDialogData): StyledPermissionDialogFactory {
        return StyledPermissionDialogFactory(
            data = data,
            theme = kz.albevo.permissions.R.style.StyleablePermissionDialog,
        )
    }
}

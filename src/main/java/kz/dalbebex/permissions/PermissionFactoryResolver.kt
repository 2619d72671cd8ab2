/*
 * Builds permission-explanation dialog factories from fixed string and drawable resource ids. Four
 * of the six public methods go through getConfiguredPermissionDialogFactory, which fetches title,
 * body and button text with resourceManager.getString and puts them, with a drawable id, into
 * StyledPermissionDialogData. The two location methods instead build a
 * PermissionBottomSheetDialogFactory from a description, accept text and image. Each call makes a
 * new factory and reads its strings at that moment, so the text comes from the resources as they
 * are when the factory is created.
 */
package kz.dalbebex.permissions

import kz.albevo.permissions.dialog.PermissionDialogFactory
import kz.albevo.permissions.dialog.bottomsheet.PermissionBottomSheetDialogFactory
import kz.albevo.permissions.dialog.bottomsheet.PermissionData
import kz.albevo.permissions.dialog.styled.StyledPermissionDialogData
import kz.albevo.permissions.dialog.styled.StyledPermissionDialogFactory
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R

/**
 * Holds only resourceManager, so the factory methods do not depend on one another or on the order
 * they are called in.
 */
internal class PermissionFactoryResolver(private val resourceManager: ResourceManager) {

    /**
     * Info variant: it pairs the write_ex drawable with the apply button text. The settings
     * variant below uses the settings button text instead.
     */
    fun createWriteExtStorageInfoDialogFactory(): StyledPermissionDialogFactory {
        return getConfiguredPermissionDialogFactory(
            titleTextResId = R.string.permission_dialog_write_ex_storage_title_text,
            bodyTextResId = R.string.permission_dialog_write_ex_storage_body_text,
            buttonTextResId = R.string.permission_dialog_apply_button_text,
            drawableResId = R.drawable.ic_permission_dialog_write_ex,
        )
    }

    /**
     * Uses the same drawable and apply button as the plain storage info dialog, and only the title
     * and body ids differ.
     */
    fun createWriteExtStorageForShareInfoDialogFactory(): StyledPermissionDialogFactory {
        return getConfiguredPermissionDialogFactory(
            titleTextResId = R.string.permission_dialog_write_ex_storage_share_title_text,
            bodyTextResId = R.string.permission_dialog_write_ex_storage_share_body_text,
            buttonTextResId = R.string.permission_dialog_apply_button_text,
            drawableResId = R.drawable.ic_permission_dialog_write_ex,
        )
    }

    /**
     * Settings variant: settings_ title and body ids paired with the settings button text, keeping
     * the storage drawable.
     */
    fun createWriteExtStorageSettingsDialogFactory(): StyledPermissionDialogFactory {
        return getConfiguredPermissionDialogFactory(
            titleTextResId = R.string.settings_permission_dialog_write_ex_storage_title_text,
            bodyTextResId = R.string.settings_permission_dialog_write_ex_storage_body_text,
            buttonTextResId = R.string.permission_dialog_settings_button_text,
            drawableResId = R.drawable.ic_permission_dialog_write_ex,
        )
    }

    /**
     * Skips the shared helper. The bottom sheet gets a description, accept text and image but no
     * title, and callers see only the wider PermissionDialogFactory type.
     */
    fun createTrackLocationInfoDialogFactory(): PermissionDialogFactory {
        return PermissionBottomSheetDialogFactory(
            permissionData = PermissionData(
                description = resourceManager.getString(R.string.permission_dialog_location_body_text),
                acceptText = resourceManager.getString(R.string.permission_dialog_apply_button_text),
                imageRes = R.drawable.ic_location_permission
            )
        )
    }

    /**
     * Settings counterpart of the location dialog, with the same image, the settings body text and
     * the settings button text.
     */
    fun createTrackLocationSettingsDialogFactory(): PermissionDialogFactory {
        return PermissionBottomSheetDialogFactory(
            permissionData = PermissionData(
                description = resourceManager.getString(R.string.settings_permission_location_body_text),
                acceptText = resourceManager.getString(R.string.permission_dialog_settings_button_text),
                imageRes = R.drawable.ic_location_permission
            )
        )
    }

    /**
     * The camera dialog exists here only in its settings form, so it always shows the settings
     * button text.
     */
    fun createCameraPermissionSettingsDialogFactory(): StyledPermissionDialogFactory {
        return getConfiguredPermissionDialogFactory(
            titleTextResId = R.string.settings_permission_dialog_camera_title_text,
            bodyTextResId = R.string.settings_permission_dialog_camera_subtitle_text,
            buttonTextResId = R.string.permission_dialog_settings_button_text,
            drawableResId = R.drawable.ic_camera,
        )
    }

    /**
     * Fetches the three string ids at once. drawableResId goes into imageRes unchanged, as an id.
     */
    private fun getConfiguredPermissionDialogFactory(
        titleTextResId: Int,
        bodyTextResId: Int,
        buttonTextResId: Int,
        drawableResId: Int,
    ): StyledPermissionDialogFactory =
        StyledPermissionDialogFactory(
            data = StyledPermissionDialogData(
                title = resourceManager.getString(titleTextResId),
                text = resourceManager.getString(bodyTextResId),
                btnTitle = resourceManager.getString(buttonTextResId),
                imageRes = drawableResId,
            )
        )
}

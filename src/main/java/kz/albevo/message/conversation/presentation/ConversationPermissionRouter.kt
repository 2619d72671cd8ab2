/*
 * Builds runtime permission requests for the conversation screen and hands them to the injected
 * PermissionRequester. Each request goes through the AccessPermission builder with its own request
 * code, ManualType, and info and settings dialog factories from PermissionFactoryResolver. Gallery
 * and camera requests forward the granted flag to the caller's lambda. The storage request
 * attaches no listener, so its outcome never reaches the caller through this class.
 */
package kz.albevo.message.conversation.presentation

import android.Manifest
import android.content.Context
import kz.albevo.message.R
import kz.albevo.message.permissions.presentation.PermissionFactoryResolver
import kz.albevo.permissions.AccessPermission
import kz.albevo.permissions.Permission
import kz.albevo.permissions.PermissionRequester
import kz.albevo.permissions.request.ManualType

/**
 * Each kind of request uses its own distinct code, 1 to 3.
 */
private const val PERMISSION_GALLERY_RC = 1
private const val PERMISSION_FILE_RC = 2
private const val PERMISSION_PHOTO_RC = 3

class ConversationPermissionRouter(
        private val permissionRequester: PermissionRequester,
        private val permissionFactoryResolver: PermissionFactoryResolver
) {

    /**
     * Shows the write-storage texts for sending images, and only the isGranted flag of the
     * response reaches the caller's lambda.
     */
    fun askGalleryPermission(context: Context, onGalleryPermissionGranted: (Boolean) -> Unit) {
        val title = context.getString(R.string.permission_dialog_write_ex_storage_title_text)
        val text = context.getString(R.string.permission_dialog_write_ex_storage_body_text_send_image)
        val infoDialogFactory = permissionFactoryResolver
                .createWriteExStorageInfoDialogFactory(context, title, text)
        val settingsDialogFactory = permissionFactoryResolver
                .createWriteExStorageSettingsDialogFactory(context)

        // A one-element array holding Permission.Gallery.value is spread into the builder's vararg
        // permission list.
        val permission = AccessPermission()
                .createBuilder(
                    PERMISSION_GALLERY_RC,
                    *arrayOf(Permission.Gallery.value)
                )
                .withType(ManualType())
                .withInfoDialogFactory(infoDialogFactory)
                .withSettingsDialogFactory(settingsDialogFactory)
                .withListener { permissionResponse ->
                    onGalleryPermissionGranted.invoke(permissionResponse.isGranted)
                }
                .build()

        permissionRequester.requestPermissions(permission)
    }

    /**
     * Asks for both READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE under one request code, with
     * read-storage texts in the info dialog and the read-storage settings dialog.
     */
    fun askStorageReadPermission(context: Context) {
        val title = context.getString(R.string.permission_dialog_read_ex_storage_title_text)
        val text = context.getString(R.string.permission_dialog_read_ex_storage_body_text)
        val infoDialogFactory = permissionFactoryResolver
                .createWriteExStorageInfoDialogFactory(context, title, text)
        val settingsDialogFactory = permissionFactoryResolver
                .createReadExStorageSettingsDialogFactory(context)

        val permission = AccessPermission()
                .createBuilder(PERMISSION_FILE_RC, *arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .withType(ManualType())
                .withInfoDialogFactory(infoDialogFactory)
                .withSettingsDialogFactory(settingsDialogFactory)
                .build()

        permissionRequester.requestPermissions(permission)
    }

    /**
     * Camera requests go through the shared helper with a single-element list, so the helper
     * itself places no limit on how many permissions it requests.
     */
    fun askCameraPermissions(context: Context, onCameraPermissionsGranted: (Boolean) -> Unit) {
        val permissions = listOf(Permission.Camera.value)

        showPhotoPermissionDialog(context, onCameraPermissionsGranted, permissions)
    }

    private fun showPhotoPermissionDialog(
            context: Context,
            onCameraPermissionsGranted: (Boolean) -> Unit,
            permissions: List<String>
    ) {
        // Uses the same string resources and dialog factories as askGalleryPermission; only the
        // request code and permission list differ.
        val title = context.getString(R.string.permission_dialog_write_ex_storage_title_text)
        val text = context.getString(R.string.permission_dialog_write_ex_storage_body_text_send_image)
        val infoDialogFactory = permissionFactoryResolver
                .createWriteExStorageInfoDialogFactory(context, title, text)
        val settingsDialogFactory = permissionFactoryResolver
                .createWriteExStorageSettingsDialogFactory(context)

        // The list is converted with toTypedArray and spread into the builder's vararg under the
        // photo request code.
        val permission = AccessPermission()
                .createBuilder(
                    PERMISSION_PHOTO_RC,
                    *permissions.toTypedArray()
                )
                .withType(ManualType())
                .withInfoDialogFactory(infoDialogFactory)
                .withSettingsDialogFactory(settingsDialogFactory)
                .withListener { permissionResponse ->
                    onCameraPermissionsGranted.invoke(permissionResponse.isGranted)
                }
                .build()

        permissionRequester.requestPermissions(permission)
    }
}

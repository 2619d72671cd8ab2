/*
 * Picks an image from the gallery or takes one with the camera for a host activity. getImage
 * either requests the needed permission or starts an activity for result. The host must forward
 * onRequestPermissionsResult and onActivityResult here: the first resumes a deferred launch, and
 * the second handles the returned image. Images pass through ImageProcessor, and the processed
 * file or an error goes to Callback. The camera file is kept in pendingCameraImageFile between
 * launch and result.
 */
package kz.dalbebex.imagepicker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import java.io.IOException
import java.util.UUID
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.permissions.Permission
import kz.albevo.photopicker.presentation.router.ExternalChoosePhotoRouter
import kz.albevo.sdk.util.model.Response

/**
 * These request codes let both result methods tell the flows apart, so they must not collide with
 * codes the host activity uses itself.
 */
private const val REQUEST_CODE_CHOOSE_IMAGE_FROM_GALLERY = 2342
private const val REQUEST_CODE_TAKE_IMAGE_WITH_CAMERA = 2343
private const val REQUEST_EXTERNAL_IMAGE_STORAGE_PERMISSION = 2344
private const val REQUEST_CAMERA_IMAGE_PERMISSION = 2345

// TODO: make separate const vars in analytics library
private const val EVENT_NAME_PERMISSION_RECEIVER_SHOWN = "permission_receiver_shown"
private const val EVENT_NAME_PERMISSION_RECEIVER_CLOSE = "permission_receiver_close"

/**
 * A class to run the image pick from device logic
 */
class ImagePickerDelegate(
    internalPhotosDirectory: File,
    private val activity: Activity,
    private val externalFilesDirectory: File,
    private val analyticsFacade: AnalyticsFacade?,
    private val callback: Callback,
    private val externalChoosePhotoRouter: ExternalChoosePhotoRouter
) {

    // TODO: test interactions with these dependencies
    private val permissionManager: PermissionManager = DefaultPermissionManager(activity)
    private val intentResolver: IntentResolver = DefaultIntentResolver(activity)
    private val fileUriResolver: FileUriResolver = DefaultFileUriResolver(activity)
    /**
     * internalPhotosDirectory is used only here, and gallery URIs become files through
     * getFileFromUri.
     */
    private val fileUtils: FileUtils = FileUtils(internalPhotosDirectory)
    private val imageProcessor: ImageProcessor = ImageProcessor(externalFilesDirectory, activity)

    /**
     * Kept as an array because arePermissionsGranted and askForPermissions take arrays, and it
     * holds just the camera permission.
     */
    private val cameraPermissions: Array<String> by lazy {
        arrayOf(
            Manifest.permission.CAMERA
        )
    }

    /* SDK users should provide FileProvider authority in their manifest file
       otherwise app will be crashed */
    private val fileProviderName = activity.packageName + ".image_provider"

    // The camera app would store the result to pendingCameraImageFile,
    // working with this file will be possible in onActivityResult if the result is OK
    // when the application will come back to the front
    var pendingCameraImageFile: File? = null

    /**
     * Implemented by the host to get the processed file or an error, a permanent-denial notice,
     * and URI strings from the external gallery picker.
     */
    interface Callback {
        fun onImagePickerResult(result: Response<File, Exception>)
        fun permissionPermanentlyDenied(permission: String)
        fun showImagesFromDefaultGallery(result: List<String>)
    }

    /**
     * Sources other than Gallery and Camera are ignored without any callback.
     */
    fun getImage(source: ImageSource) {
        when (source) {
            ImageSource.Gallery -> {
                chooseImageFromGallery()
            }
            ImageSource.Camera -> {
                takeImageWithCamera()
            }
            else -> {}
        }
    }

    /**
     * Unknown request codes fall through silently, so the host can pass every result here.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_CHOOSE_IMAGE_FROM_GALLERY -> handleChooseImageResult(resultCode, data)
            REQUEST_CODE_TAKE_IMAGE_WITH_CAMERA -> handleCaptureImageResult(resultCode)
            // Result of the external gallery picker
            9 -> handleCaptureImageFromDefaultGallery(data)
        }
    }

    /**
     * Only the first permission and first grant result are read. An empty permissions array, as
     * after an interrupted request, returns with no callback.
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // An empty grantResults gives null here, which counts as denied.
        val isPermissionGranted = grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED
        val mainPermission = permissions.firstOrNull() ?: return

        // After a denial, a false rationale means the user chose "don't ask again", so the host
        // gets permissionPermanentlyDenied instead of an error result.
        if (!isPermissionGranted && permissionManager.isPermissionPermanentlyDenied(mainPermission)) {
            callback.permissionPermanentlyDenied(mainPermission)
            return
        }
        if (!isPermissionGranted) {
            // StoragePermissionDenied is reported for the camera request as well as the gallery
            // one.
            callback.onImagePickerResult(Response.Error(StoragePermissionDenied))

            // Analytics goes out only for this class's two request codes. Other codes return after
            // the error callback.
            val type = when (requestCode) {
                REQUEST_EXTERNAL_IMAGE_STORAGE_PERMISSION -> "gallery"
                REQUEST_CAMERA_IMAGE_PERMISSION -> "photo"
                else -> return
            }
            analyticsFacade?.sendEvent(EVENT_NAME_PERMISSION_RECEIVER_CLOSE, transformToParameter(type))

            return
        }
        // Once the permission is granted, the launch that was deferred in chooseImageFromGallery
        // or takeImageWithCamera resumes.
        when (requestCode) {
            REQUEST_EXTERNAL_IMAGE_STORAGE_PERMISSION -> {
                launchPickImageFromGalleryIntent()
            }
            REQUEST_CAMERA_IMAGE_PERMISSION -> {
                launchTakeImageWithCameraIntent()
            }
        }
    }

    /**
     * The picker opens either now or later from onRequestPermissionsResult, and unlike the camera
     * path this one logs no "shown" event.
     */
    private fun chooseImageFromGallery() {
        val externalStoragePermission = Permission.Gallery.value

        if (!permissionManager.isPermissionGranted(externalStoragePermission)) {
            permissionManager.askForPermission(
                externalStoragePermission,
                REQUEST_EXTERNAL_IMAGE_STORAGE_PERMISSION
            )
            return
        }
        launchPickImageFromGalleryIntent()
    }

    private fun launchPickImageFromGalleryIntent() {
        // ACTION_GET_CONTENT with an image MIME type lets any content app return one image URI in
        // data.data.
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
        }
        activity.startActivityForResult(intent, REQUEST_CODE_CHOOSE_IMAGE_FROM_GALLERY)
    }

    private fun takeImageWithCamera() {
        if (!permissionManager.arePermissionsGranted(cameraPermissions)) {

            // Logged before the dialog with type "photo", and a denial later logs the close event
            // with the same type.
            analyticsFacade?.sendEvent(EVENT_NAME_PERMISSION_RECEIVER_SHOWN, transformToParameter("photo"))
            permissionManager.askForPermissions(
                cameraPermissions,
                REQUEST_CAMERA_IMAGE_PERMISSION
            )
            return
        }
        launchTakeImageWithCameraIntent()
    }

    /**
     * Builds a single "type" analytics parameter; for example, "photo" gives {type=photo}.
     */
    private fun transformToParameter(value: String):
            Map<String, String> {

        val transformDiscountValues = mapOf(
            "type" to value
        )
        return transformDiscountValues
    }

    private fun launchTakeImageWithCameraIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // With no camera app able to handle the intent, nothing happens and no callback fires.
        if (!intentResolver.resolveActivity(takePictureIntent)) {
            return
        }
        // The file must exist before launch because the camera writes into it through EXTRA_OUTPUT
        // instead of returning image data.
        val image = createTemporaryWritableImageFile()
        // Must be set before the camera starts, because handleCaptureImageResult reads it on
        // return and does nothing if it is null.
        pendingCameraImageFile = image
        // A content URI is used because plain file URIs cannot be shared with another app on newer
        // Android versions.
        val imageUri = fileUriResolver.resolveFileProviderUriForFile(fileProviderName, image)
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)

        // Every activity that could handle the intent gets read and write access, since the app
        // that will open is not known in advance.
        grantUriPermissions(takePictureIntent, imageUri)

        activity.startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_IMAGE_WITH_CAMERA)
    }

    /**
     * createTempFile adds a unique suffix to the UUID prefix, so each capture gets a new file. An
     * IOException is rethrown unchecked and escapes getImage or onRequestPermissionsResult.
     */
    private fun createTemporaryWritableImageFile(): File {
        val storageDir: File = externalFilesDirectory
        val imageFileName: String = UUID.randomUUID().toString()
        try {
            return File.createTempFile(imageFileName, ".jpg", storageDir)
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    private fun grantUriPermissions(intent: Intent, imageUri: Uri?) {
        val packageManager = activity.packageManager
        val resolveInfoList =
            packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        for (resolveInfo in resolveInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            activity.grantUriPermission(
                packageName,
                imageUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
    }

    /**
     * data.data may be null. It is passed on as is, and handleImageResult returns silently when no
     * file comes back.
     */
    private fun handleChooseImageResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            val result = data.data

            val file = fileUtils.getFileFromUri(activity, result)

            handleImageResult(file, shouldDeleteOriginalIfScaled = false)
        }
    }

    private fun handleCaptureImageResult(resultCode: Int) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        val currentImageFile = pendingCameraImageFile ?: return
        handleImageResult(currentImageFile, shouldDeleteOriginalIfScaled = true)
    }

    private fun handleCaptureImageFromDefaultGallery(data: Intent?) {
        // An empty list means nothing was chosen, and then no callback is made.
        val result = externalChoosePhotoRouter.parseGalleryIntentResult(data).map(Uri::toString)

        if (result.isNotEmpty()) {
            callback.showImagesFromDefaultGallery(result)
        }
    }

    /**
     * A null processor result ends silently. On success the callback runs before the media scan.
     * Only the camera flow deletes the original, and only when processing produced a different
     * path, so an unchanged file handed to the callback is never deleted.
     */
    private fun handleImageResult(imageFile: File?, shouldDeleteOriginalIfScaled: Boolean) {
        if (imageFile == null) {
            return
        }

        try {
            val imageFileProcessed = imageProcessor.processImage(imageFile)

            if (imageFileProcessed != null) {
                callback.onImagePickerResult(Response.Success(imageFileProcessed))

                // Do media scan if image has been created
                MediaScannerConnection.scanFile(
                    activity,
                    arrayOf(imageFileProcessed.path),
                    null,
                    null
                )
                if (shouldDeleteOriginalIfScaled && imageFileProcessed.path != imageFile.path) {
                    imageFile.delete()
                }
            }
        } catch (exception: InvalidImageSize) {
            // Only InvalidImageSize becomes an error result, and any other exception propagates to
            // the caller.
            callback.onImagePickerResult(Response.Error(exception))
        }
    }
}

/*
 * Lets the user build an ordered photo set for an advert by adding photos from camera or gallery,
 * removing them after confirmation, reordering them by drag, and opening one in a full-screen
 * viewer. Clicks and adapter callbacks are forwarded to CreateAdvertPhotoViewModel, and the
 * fragment redraws only from what that view model's LiveData streams emit: the list, loading
 * state, moves, errors, hints and the camera target file. Camera capture takes two steps: the view
 * model first emits a File, the fragment launches the capture intent writing into it, and on
 * RESULT_OK it tells the view model to read the image. Permission flags are set by asynchronous
 * listeners, so a click made before a grant starts a manual permission request instead of the
 * action.
 */
package kz.dalbebex.advert.create.presentation.steps.photo

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import kz.albevo.imageviewer.presentation.model.Image
import kz.albevo.permissions.AccessPermission
import kz.albevo.permissions.Permission
import kz.albevo.permissions.PermissionRequester
import kz.albevo.permissions.request.AutoType
import kz.albevo.permissions.request.ManualType
import kz.albevo.permissions.request.PermissionRequestType
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.util.Logger
import kz.dalbebex.R
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertErrorProvider
import kz.dalbebex.advert.create.presentation.CreateAdvertViewModel
import kz.dalbebex.advert.create.presentation.steps.parameters.form.view.EditableForm
import kz.dalbebex.imagepicker.ImagePickerBottomSheetDialog
import kz.dalbebex.imagepicker.ImageSource
import kz.dalbebex.imageviewer.ImageViewerRouter
import kz.dalbebex.objects.AdvertDetail
import kz.dalbebex.permissions.PermissionFactoryResolver
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.observeNonNull
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import kz.dalbebex.utils.showSnackbar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

private const val REQUEST_TAKE_PHOTO = 1

private const val REQUEST_PICK_PHOTO = 2

private const val DEFAULT_VIBRATE_DELAY_MS = 100L

class CreateAdvertPhotoFragment : BaseDalbebexFragment(), View.OnClickListener,
    OnDragStartListener, OnPhotoOrderChangeListener, OnRemovePhotoListener, OnClickPhotoListener,
    EditableForm, ImagePickerBottomSheetDialog.Callback {

    /**
     * Used only when a clip data item is missing while collecting gallery results.
     */
    private val TAG = Logger.makeLogTag("CreateAdvertPhotoFragment")

    /**
     * Shared with the host activity, so every step of the advert flow sees the same instance; this
     * step reports itself as screen 1 to it.
     */
    private val createAdvertViewModel: CreateAdvertViewModel by sharedViewModel()
    /**
     * Scoped to this fragment and owns the photo list, its order and the pending camera file.
     */
    private val photoViewModel: CreateAdvertPhotoViewModel by viewModel()

    private val errorMessageProvider: CreateAdvertErrorProvider by inject()
    private val permissionRequester: PermissionRequester by inject()
    private val resolver: PermissionFactoryResolver by inject()
    /**
     * Built on first access in initList, and the adapter sends drag starts and order changes back
     * to this fragment.
     */
    private val photoAdapter: CreateAdvertPhotoAdapter by lazy {
        val diff = CreateAdvertPhotoDiffCallback()
        CreateAdvertPhotoAdapter(
            diffCallback = diff,
            onRemovePhotoListener = this,
            onClickPhotoListener = this,
            imageLoadManager = ImageLoadManager.with(this)
        ).apply {
            setOnOrderChangeListener(this@CreateAdvertPhotoFragment)
            setOnDragStartListener(this@CreateAdvertPhotoFragment)
        }
    }

    private lateinit var addPhotoView: View
    private lateinit var progressBar: ProgressBar
    private lateinit var placeholderTitle: TextView
    private lateinit var placeholderSubtitle: TextView
    private lateinit var photoList: RecyclerView
    private lateinit var hintTextView: TextView
    /**
     * Set in initList; onStartDrag uses a safe call, so a drag before the list exists does
     * nothing.
     */
    private var photoTouchHelper: ItemTouchHelper? = null

    /**
     * Both flags start false and change only inside permission listeners, so the first tap on a
     * source may only request permission.
     */
    private var isWriteExtStrPermissionGranted = false
    private var isCameraPermissionGranted = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_advert_create_photo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        observeViewModel()
    }

    /**
     * Runs each time the pager shows this page, so the camera permission is re-requested
     * automatically and the screen-open event is sent on every visit.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            requestCameraPermission(AutoType())
            createAdvertViewModel.onScreenOpened(1)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fragment_advert_create_photo_add_button -> openAddPhotoDialog()
        }
    }

    /**
     * The position is captured at tap time and removal is requested only when the user confirms.
     */
    override fun onRemovePhotoClick(position: Int) {
        showRemovePhotoDialog { dialog, _ ->
            photoViewModel.onRemovePhotoRequested(position)
            dialog.dismiss()
        }
    }

    override fun onClickPhoto(position: Int) {
        photoViewModel.onClickPhoto(position)
    }

    /**
     * Cancelled or failed results are dropped. A camera result carries no data because the image
     * was written to the EXTRA_OUTPUT uri, while gallery results need the returned intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            IMAGE_CAPTURE_REQUEST_CODE -> onRequestTakePhotoResult()
            GALLERY_REQUEST_CODE, GALLERY_KITKAT_INTENT_CALLED_REQUEST_CODE -> {
                if (data != null) onRequestPickPhotoResult(data)
            }
        }
    }

    /**
     * Gives a short haptic cue, then hands the holder to ItemTouchHelper; without an activity the
     * drag still starts, just silently.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        activity?.let {
            vibrate(it, 100)
        }
        photoTouchHelper?.startDrag(viewHolder)
    }

    override fun onPhotoOrderChangeRequested(fromPosition: Int, toPosition: Int) {
        photoViewModel.onPhotoOrderChangeRequested(fromPosition, toPosition)
    }

    /**
     * Pairs each id with the path at the same index, so photoFull must hold at least as many
     * entries as photoIds; ids [7, 9] with paths [a, b] give Photo(a, 7) and Photo(b, 9).
     */
    override fun fillParamsWithAdvert(advert: AdvertDetail) {
        val photoPaths = advert.photoFull
        val photoIds = advert.photoIds
        val photos = photoIds.mapIndexed { index, photoId ->
            Photo(path = photoPaths[index], imageId = photoId)
        }
        photoViewModel.setPhotosFromAdvert(photos)
    }

    /**
     * Called by the bottom sheet from openAddPhotoDialog once the user picks a source.
     */
    override fun onImageSourceSelected(source: ImageSource) {
        when (source) {
            ImageSource.Camera -> onCameraButtonClicked()
            ImageSource.Gallery -> onGalleryButtonClicked()
        }
    }

    private fun initViews(view: View) {
        placeholderTitle = view.findViewById(R.id.fragment_advert_create_photo_placeholder_title)
        placeholderSubtitle =
            view.findViewById(R.id.fragment_advert_create_photo_placeholder_subtitle)
        progressBar = view.findViewById(R.id.fragment_advert_create_photo_progress)
        hintTextView = view.findViewById(R.id.fragment_advert_create_photo_hint_1)
        addPhotoView = view.findViewById(R.id.fragment_advert_create_photo_add_button)
        addPhotoView.setOnClickListener(this)
        initList(view)
    }

    /**
     * The grid's column count comes from resources, and the touch helper is attached to the same
     * list the adapter drives, so drags reorder these cells.
     */
    private fun initList(view: View) = view.findViewById<RecyclerView>(R.id.fragment_advert_create_list_image).apply {
        val spanCount = resources.getInteger(R.integer.fragment_advert_create_photo_span_count)
        layoutManager = GridLayoutManager(context, spanCount)
        adapter = photoAdapter
        val dimension = resources.getDimensionPixelSize(R.dimen.view_small_margin)
        addItemDecoration(SpaceItemDecoration(dimension))
        photoList = this

        val callback = PhotoTouchHelperCallback(photoAdapter)
        photoTouchHelper = ItemTouchHelper(callback)
        photoTouchHelper?.attachToRecyclerView(photoList)
    }

    /**
     * The temp file and error streams carry Event wrappers so their content is handled once even
     * if the observer receives it again.
     */
    private fun observeViewModel() {
        photoViewModel.run {
            photosLiveData.observeNonNull(this@CreateAdvertPhotoFragment, ::onAddPhoto)
            photoLiveData.observeNonNull(this@CreateAdvertPhotoFragment, ::handlePhoto)
            tempFileLiveData.observeNonNull(
                this@CreateAdvertPhotoFragment,
                ::onTempFilePathCreated
            )
            isLoadingLiveData.observeNonNull(this@CreateAdvertPhotoFragment, ::onLoadingStateChanged)
            photoOrderChangeLiveData.observeNonNull(this@CreateAdvertPhotoFragment, ::onPhotoOrderChanged)
            errorLiveData.observeNonNull(this@CreateAdvertPhotoFragment, ::handleException)
            hintLiveData.observeNonNull(this@CreateAdvertPhotoFragment, ::onHintShown)
        }
    }

    /**
     * Does nothing when the fragment is detached; the sheet reports the chosen source through
     * onImageSourceSelected.
     */
    private fun openAddPhotoDialog() {
        activity?.let {
            val fm = it.supportFragmentManager ?: return
            val photoBottomSheetDialog = ImagePickerBottomSheetDialog()
            photoBottomSheetDialog.setCallback(this)
            photoBottomSheetDialog.show(fm, null)
        }
    }

    fun onHintShown(textRes: Int) {
        hintTextView.text = getString(textRes)
    }

    /**
     * getContentIfNotHandled returns null after the first read, so a redelivered error shows no
     * second snackbar. The cast assumes every emitted Throwable is an Exception.
     */
    private fun handleException(errorEvent: Event<out Throwable>) {
        val contentException = errorEvent.getContentIfNotHandled() ?: return
        view?.showSnackbar(errorMessageProvider.getAddPhotoErrorMessage(contentException as Exception))
    }

    /**
     * Checks run in order and stop at the first failure; only when storage, a camera app and the
     * permission are all present does the view model create the temp file, which returns through
     * tempFileLiveData.
     */
    private fun onCameraButtonClicked() {
        when {
            !isExternalStorageWritable() -> showMessage(R.string.sd_card_not_available)
            !hasCameraApp()              -> showMessage(R.string.fragment_advert_create_photo_error_no_camera_app)
            !isCameraPermissionGranted   -> requestCameraPermission(ManualType())
            else -> photoViewModel.onTakePhotoRequested()
        }
    }

    /**
     * ACTION_GET_CONTENT with EXTRA_ALLOW_MULTIPLE lets the picker return several images in
     * clipData or a single one in data, which collectMultiplePhotos tells apart.
     */
    private fun onGalleryButtonClicked() {
        if (!isWriteExtStrPermissionGranted) {
            requestGalleryPermission(ManualType())
            return
        }
        val intent = Intent()
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(intent, GALLERY_REQUEST_CODE)
    }

    private fun onRequestTakePhotoResult() {
        photoViewModel.onImagePathReceived()
    }

    private fun onRequestPickPhotoResult(data: Intent) {
        collectMultiplePhotos(data)
    }

    /**
     * clipData wins when present; otherwise the single uri in data is used. Null items are logged
     * and skipped, so three items with one null send two paths to the view model.
     */
    @SuppressLint("NewApi")
    private fun collectMultiplePhotos(data: Intent){
        val clipData = data.clipData
        if (clipData == null && data.data == null) {
            showMessage(R.string.fragment_advert_create_photo_error_photo_app)
            return
        }
        if (clipData == null) {
            collectSinglePhoto(data)
        } else {
            val paths = mutableListOf<String>()
            for (index in 0 until clipData.itemCount) {
                val clipDataItem = clipData.getItemAt(index)

                if (clipDataItem == null) {
                    val exception = NullPointerException("Clip data item is null: $clipData")
                    Logger.e(TAG, exception.localizedMessage, exception)
                    continue
                }

                paths.add(clipDataItem.uri.toString())
            }
            photoViewModel.onImagePathReceived(paths)
        }
    }

    /**
     * The null check repeats the caller's guard, so a missing uri still ends in a message rather
     * than the string "null".
     */
    private fun collectSinglePhoto(data: Intent) {
        if (data.data == null) {
            showMessage(R.string.fragment_advert_create_photo_error_photo_app)
            return
        }
        val path = data.data.toString()
        photoViewModel.onImagePathReceived(listOf(path))
    }

    /**
     * notifyDataSetChanged after submitList forces every cell to rebind, and the scroll keeps the
     * newest photo in view.
     */
    fun onAddPhoto(photos: List<Photo>) {
        photoAdapter.submitList(photos)
        photoAdapter.notifyDataSetChanged()
        photoList.scrollToPosition(photoAdapter.itemCount - 1)
    }

    /**
     * Opens the full-screen viewer on the tapped photo's path.
     */
    fun handlePhoto(photo: Photo) {
        val router = ImageViewerRouter()
        val image = Image(photo.path, true)
        startActivity(router.createIntent(requireContext(), image))
    }

    /**
     * Consuming the event once keeps a re-observed value from launching the camera a second time.
     */
    fun onTempFilePathCreated(pathEvent: Event<out File>) {
        val file = pathEvent.getContentIfNotHandled() ?: return
        startTakePictureIntent(file)
    }

    fun onLoadingStateChanged(isLoading: Boolean) {
        if (isLoading) progressBar.setVisible() else progressBar.setGone()
    }

    /**
     * The view model has already reordered its data; this only animates the move in the adapter.
     */
    fun onPhotoOrderChanged(positions: Pair<Int, Int>) {
        photoAdapter.notifyItemMoved(positions.first, positions.second)
    }

    /**
     * The camera app writes into the file through a FileProvider content uri, whose authority must
     * match the provider declared for the app, and the result comes back under
     * IMAGE_CAPTURE_REQUEST_CODE.
     */
    private fun startTakePictureIntent(file: File) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val photoUri  = FileProvider.getUriForFile(requireContext(),
            "kz.dalbebex.provider", file)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        startActivityForResult(intent, IMAGE_CAPTURE_REQUEST_CODE)
    }

    /**
     * Camera capture is refused unless external storage is mounted read-write.
     */
    private fun isExternalStorageWritable(): Boolean {
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }

    /**
     * resolveActivity returns null when no installed app handles image capture, which avoids
     * launching an intent nobody can take.
     */
    private fun hasCameraApp(): Boolean {
        val activity = requireActivity()
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        return takePictureIntent.resolveActivity(activity.packageManager) != null
    }

    /**
     * The positive action is delegated, so the caller must dismiss the dialog itself; the negative
     * button only closes it.
     */
    private fun showRemovePhotoDialog(onPositiveButtonClick: (DialogInterface, Int) -> Unit) {
        context?.let {
            AlertDialog.Builder(it, R.style.DalbebexYellowAlertDialogTheme)
                .setTitle(R.string.delete_photo_warning)
                .setPositiveButton(R.string.yes) { dialog, which ->
                    onPositiveButtonClick(dialog, which)
                }
                .setNegativeButton(R.string.no) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }
    }

    override fun showMessage(res: Int) {
        view?.showSnackbar(res)
    }

    /**
     * The listener updates the flag asynchronously, so the gallery opens only on a later tap after
     * the grant.
     */
    private fun requestGalleryPermission(type: PermissionRequestType) {
        val request = AccessPermission()
            .createBuilder(permissions = *arrayOf(Permission.Gallery.value))
            .withType(type)
            .withInfoDialogFactory(resolver.createWriteExtStorageInfoDialogFactory())
            .withSettingsDialogFactory(resolver.createWriteExtStorageSettingsDialogFactory())
            .withListener {
                isWriteExtStrPermissionGranted = it.isGranted
            }
            .build()
        permissionRequester.requestPermissions(request)
    }

    /**
     * AutoType is used on page visibility and ManualType when the user taps the camera source.
     */
    private fun requestCameraPermission(type: PermissionRequestType) {
        val request = AccessPermission()
            .createBuilder(1, Manifest.permission.CAMERA)
            .withType(type)
            .withSettingsDialogFactory(resolver.createCameraPermissionSettingsDialogFactory())
            .withListener {
                isWriteExtStrPermissionGranted = it.isGranted
                isCameraPermissionGranted = it.isGranted
            }
            .build()
        permissionRequester.requestPermissions(request)
    }

    companion object {
        /**
         * These codes tag startActivityForResult calls and are matched in onActivityResult.
         */
        private const val IMAGE_CAPTURE_REQUEST_CODE = 1
        private const val GALLERY_REQUEST_CODE = 2
        private const val GALLERY_KITKAT_INTENT_CALLED_REQUEST_CODE = 9
    }

    /**
     * From Android O a one-shot VibrationEffect is used with amplitude 50 on the 1 to 255 scale;
     * older versions use the plain duration call.
     */
    private fun vibrate(activity: Activity, time: Long) {
        val v = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(
                VibrationEffect.createOneShot(
                    time,
                    50
                )
            )
        } else {
            v.vibrate(time)
        }
    }
}

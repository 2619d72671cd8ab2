/*
 * Runs the photo step of editing an advert: it shows the chosen photos in a draggable list, turns
 * taps, drags and picker results into calls on EditAdvertPhotoViewModel, and renders that view
 * model's LiveData as views, dialogs and navigation. Adding a photo goes from the add button to a
 * source dialog. From there it takes either the camera path of ImagePickerDelegate or a gallery
 * path chosen by PickerAbilityViewModel, and the resulting files or paths go back to the same
 * controller. The activity-scoped EditAdvertViewModel owns the header and the move to the next
 * step. Views are bound before observers are attached, because every handler touches the lateinit
 * views.
 */
package kz.dalbebex.advert.edit.presentation.photo

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.permissions.Permission
import kz.albevo.permissions.worker.PermissionSettingsRouter
import kz.albevo.photopicker.domain.model.PhotoPickerConfig
import kz.albevo.photopicker.presentation.PhotoPickerListener
import kz.albevo.photopicker.presentation.PickerAbilityViewModel
import kz.albevo.photopicker.presentation.model.PickerAbilityNavigation
import kz.albevo.photopicker.presentation.router.ExternalChoosePhotoRouter
import kz.albevo.photopicker.presentation.router.PhotoPickerRouter
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.util.extension.vibrate
import kz.albevo.sdk.util.extension.view.hide
import kz.albevo.sdk.util.extension.view.setVisible
import kz.albevo.sdk.util.extension.view.show
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.steps.photo.AddPhoto
import kz.dalbebex.advert.create.presentation.steps.photo.CreateAdvertPhotoAdapter
import kz.dalbebex.advert.create.presentation.steps.photo.CreateAdvertPhotoDiffCallback
import kz.dalbebex.advert.create.presentation.steps.photo.OnClickPhotoListener
import kz.dalbebex.advert.create.presentation.steps.photo.OnDragStartListener
import kz.dalbebex.advert.create.presentation.steps.photo.OnPhotoOrderChangeListener
import kz.dalbebex.advert.create.presentation.steps.photo.OnRemovePhotoListener
import kz.dalbebex.advert.create.presentation.steps.photo.Photo
import kz.dalbebex.advert.create.presentation.steps.photo.PhotoElement
import kz.dalbebex.advert.create.presentation.steps.photo.PhotoTouchHelperCallback
import kz.dalbebex.advert.create.presentation.steps.photo.SpaceItemDecoration
import kz.dalbebex.advert.edit.presentation.EditAdvertContract
import kz.dalbebex.advert.edit.presentation.EditAdvertViewModel
import kz.dalbebex.advert.edit.presentation.OnNextClickListener
import kz.dalbebex.imagepicker.ImagePickerBottomSheetDialog
import kz.dalbebex.imagepicker.ImagePickerBottomSheetRouter
import kz.dalbebex.imagepicker.ImagePickerDelegate
import kz.dalbebex.imagepicker.ImageSource
import kz.dalbebex.imageviewer.ImageViewerRouter
import kz.dalbebex.includes.Helper
import kz.dalbebex.utils.setDebouncedOnClickListener
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

private const val ACTION_BAR_VISIBILITY_DELAY = 200L
/**
 * The permission request in onImageSourceSelected and the branch in onRequestPermissionsResult
 * both use the value 2352, which is what pairs a result with its request.
 */
private const val REQUEST_EXTERNAL_IMAGE_STORAGE_PERMISSION_FOR_GALLERY = 2352

class EditAdvertPhotoFragment :
    Fragment(R.layout.fragment_edit_advert_photo),
    OnClickPhotoListener,
    OnRemovePhotoListener,
    OnDragStartListener,
    OnPhotoOrderChangeListener,
    ImagePickerBottomSheetDialog.Callback,
    ImagePickerDelegate.Callback,
    PhotoPickerListener {

    /**
     * Koin builds this view model with the "origin" argument that EditAdvertPhotoRouter sets; a
     * missing argument is passed as an empty string instead of throwing.
     */
    private val editAdvertPhotoViewModel: EditAdvertPhotoViewModel by viewModel {
        parametersOf(requireArguments().getString("origin").orEmpty())
    }

    /**
     * Scoped to the host activity, so header visibility and moving to the next step go through the
     * instance the activity and its other fragments share.
     */
    private val editAdvertViewModel: EditAdvertViewModel by sharedViewModel()
    /**
     * Koin's state view model, backed by a SavedStateHandle; after gallery access is granted, its
     * navigationLiveData decides which gallery flow opens.
     */
    private val pickerAbilityViewModel: PickerAbilityViewModel by stateViewModel()

    // UI
    private lateinit var subtitleTextView: TextView
    private lateinit var pressPhotoHintView: View
    private lateinit var addPhotoTutorialView: View
    private lateinit var photoRecyclerView: RecyclerView
    private lateinit var addPhotoButton: View
    private lateinit var proceedWithNoPhotoButton: View
    private lateinit var continueButton: View
    private lateinit var progressBar: View

    /**
     * Main-thread handler used only for the delayed header hide in showGallery; clearing it in
     * onDestroy stops that hide from running after the fragment is destroyed.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Routers
    private val imagePickerRouter by inject<ImagePickerBottomSheetRouter>()
    private val imageViewerRouter by inject<ImageViewerRouter>()
    private val externalChoosePhotoRouter by inject<ExternalChoosePhotoRouter>()
    private val photoPickerRouter by inject<PhotoPickerRouter>()
    private val permissionSettingsRouter by inject<PermissionSettingsRouter>()

    /**
     * These three properties expose the two view models through their contract interfaces, so the
     * rest of the fragment calls only contract methods.
     */
    private val editAdvertPhotoLiveDataProvider: EditAdvertPhotoContract.LiveDataProvider by lazy { editAdvertPhotoViewModel }
    private val editAdvertPhotoController: EditAdvertPhotoContract.Controller by lazy { editAdvertPhotoViewModel }
    private val editAdvertController: EditAdvertContract.Controller by lazy { editAdvertViewModel }

    /**
     * Created on first access in setupPhotoList; photoTouchHelper reads photoAdapter, so the
     * adapter exists before the touch helper does.
     */
    private val photoAdapter by lazy { initPhotoAdapter() }
    private val photoTouchHelper by lazy { initPhotoTouchHelper() }
    /**
     * Built lazily because its construction needs an attached context and activity; it is first
     * touched by a camera pick or by an activity or permission result.
     */
    private val imagePickerDelegate by lazy { initImagePickerDelegate() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        setupViewListeners()
        setupPhotoList()
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every activity result is passed to the delegate with its request code unchanged,
        // including the external chooser started by showDefaultGallery with code 9.
        imagePickerDelegate.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The delegate sees every permission result first; after that, the gallery code is handled
        // here.
        imagePickerDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            2352 -> {
                // A cancelled request leaves grantResults empty, so firstOrNull gives null and
                // nothing happens; a denial also does nothing in this branch, and only a granted
                // first permission resumes the gallery flow.
                if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                    pickerAbilityViewModel.onAddPhotoClicked()
                }
            }
        }
    }

    override fun onClickPhoto(position: Int) {
        editAdvertPhotoController.onPhotoClicked(position)
    }

    override fun onRemovePhotoClick(position: Int) {
        editAdvertPhotoController.onRemovePhotoClicked(position)
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        // The vibration is skipped when the fragment has no context, but the drag still starts.
        context?.vibrate()
        photoTouchHelper.startDrag(viewHolder)
    }

    override fun onPhotoOrderChangeRequested(fromPosition: Int, toPosition: Int) {
        editAdvertPhotoController.onPhotoOrderChangeRequested(fromPosition, toPosition)
    }

    override fun onImageSourceSelected(source: ImageSource) {
        when (source) {
            ImageSource.Gallery -> {
                val galleryPermission = Permission.Gallery.value
                // Gallery access is checked before anything is asked: an existing grant goes
                // straight to the picker view model, otherwise the system prompt is shown and
                // onRequestPermissionsResult continues the flow.
                val isPermissionAlreadyGranted =
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        galleryPermission
                    ) == PackageManager.PERMISSION_GRANTED
                if (isPermissionAlreadyGranted) {
                    pickerAbilityViewModel.onAddPhotoClicked()
                } else {
                    ActivityCompat.requestPermissions(
                        requireActivity(),
                        arrayOf(galleryPermission),
                        2352
                    )
                }
            }
            ImageSource.Camera -> {
                // The camera path is left to the delegate, which was built with this fragment as
                // its callback.
                imagePickerDelegate.getImage(source)
            }
        }
    }
    override fun onImagePickerResult(result: Response<File, Exception>) {
        editAdvertPhotoController.onImagePickerResult(result)
    }

    // DefaultGallery
    override fun showImagesFromDefaultGallery(result: List<String>) {
        editAdvertPhotoController.onAdditionalPhotoPathsReceived(result)
    }

    override fun permissionPermanentlyDenied(permission: String) {
        editAdvertPhotoController.onPermissionPermanentlyDenied()
    }

    // TorvilioPhotoPicker
    override fun onPhotosSelected(photos: List<String>) {
        // The picker overlay is closed and the header restored before the paths are passed on.
        onPhotoPickerBackPressed()
        editAdvertPhotoController.onAdditionalPhotoPathsReceived(photos)
    }

    /**
     * Undoes both steps of showGallery: it shows the header again and pops the picker transaction
     * from the parent back stack.
     */
    override fun onPhotoPickerBackPressed() {
        editAdvertController.changeHeaderVisibility(true)
        parentFragmentManager.popBackStack()
    }

    private fun bindViews(view: View) {
        subtitleTextView = view.findViewById(R.id.fragment_edit_advert_photo_subtitle_text_view)
        pressPhotoHintView = view.findViewById(R.id.fragment_edit_advert_photo_press_photo_hint_text_view)
        addPhotoTutorialView = view.findViewById(R.id.fragment_edit_advert_photo_add_photo_tutorial_view)
        photoRecyclerView = view.findViewById(R.id.fragment_edit_advert_photo_recycler_view)
        addPhotoButton = view.findViewById(R.id.fragment_edit_advert_photo_add_photo_button)
        proceedWithNoPhotoButton = view.findViewById(R.id.fragment_edit_advert_photo_proceed_with_no_photo_button)
        continueButton = view.findViewById(R.id.fragment_edit_advert_photo_continue_button)
        progressBar = view.findViewById(R.id.fragment_edit_advert_photo_progress_bar)
    }

    private fun setupViewListeners() {
        addPhotoButton.setDebouncedOnClickListener {
            editAdvertPhotoController.onAddPhotoClicked()
        }
        // The no-photo button and the continue button both call navigateToNextScreen; which one
        // the user sees depends on handleEditAdvertViewState.
        proceedWithNoPhotoButton.setDebouncedOnClickListener {
            navigateToNextScreen()
        }
        continueButton.setDebouncedOnClickListener {
            navigateToNextScreen()
        }
    }

    private fun setupPhotoList() {
        photoRecyclerView.adapter = photoAdapter
        // The gap between tiles is R.dimen.view_small_margin, converted to whole pixels.
        photoRecyclerView.addItemDecoration(SpaceItemDecoration(photoRecyclerView.resources.getDimensionPixelSize(R.dimen.view_small_margin)))
        // Attaching here lets onStartDrag hand view holders to the same helper.
        photoTouchHelper.attachToRecyclerView(photoRecyclerView)
    }

    private fun observeViewModel() {
        // Screen state, photos, subtitle and progress use plain observe. Navigation, toasts,
        // snackbars and picker navigation use observeOnce from archextension.
        editAdvertPhotoLiveDataProvider.editAdvertPhotoViewStateLiveData.observe(viewLifecycleOwner, ::handleEditAdvertViewState)
        editAdvertPhotoLiveDataProvider.editAdvertPhotoNavigationLiveData.observeOnce(viewLifecycleOwner, ::handleEditAdvertPhotoNavigation)
        editAdvertPhotoLiveDataProvider.photosLiveData.observe(viewLifecycleOwner, ::handlePhotos)
        editAdvertPhotoLiveDataProvider.subtitleTextLiveData.observe(viewLifecycleOwner, subtitleTextView::setText)
        editAdvertPhotoLiveDataProvider.toastMessageTextLiveData.observeOnce(viewLifecycleOwner, ::handleToastMessageText)
        editAdvertPhotoLiveDataProvider.snackbarMessageTextLiveData.observeOnce(viewLifecycleOwner, ::handleSnackbarMessageText)
        editAdvertPhotoLiveDataProvider.isAddingPhotosLiveData.observe(viewLifecycleOwner) { progressBar.setVisible(it) }
        pickerAbilityViewModel.navigationLiveData.observeOnce(viewLifecycleOwner, ::handlePickerAbilityNavigation)
    }

    private fun handleEditAdvertViewState(state: EditAdvertPhotoViewState) {
        // The two states show disjoint sets of views: NoPhoto shows the tutorial, add button and
        // skip button, while EditPhotos shows the hint, continue button and photo list.
        when (state) {
            is EditAdvertPhotoViewState.NoPhoto -> {
                pressPhotoHintView.hide()

                addPhotoTutorialView.show()
                addPhotoButton.show()
                proceedWithNoPhotoButton.show()

                continueButton.hide()
                photoRecyclerView.hide()
            }
            is EditAdvertPhotoViewState.EditPhotos -> {
                pressPhotoHintView.show()

                addPhotoTutorialView.hide()
                addPhotoButton.hide()
                proceedWithNoPhotoButton.hide()

                continueButton.show()
                photoRecyclerView.show()
            }
        }
    }

    private fun handleEditAdvertPhotoNavigation(navigation: EditAdvertPhotoNavigation) {
        when (navigation) {
            is EditAdvertPhotoNavigation.OpenAddPhotoDialog -> handleOpenAddPhotoDialog()
            is EditAdvertPhotoNavigation.OpenRemovePhotoConfirmationDialog -> handleOpenRemovePhotoConfirmationDialog(navigation)
            is EditAdvertPhotoNavigation.OpenImageViewerDialog -> handleOpenImageViewerDialog(navigation)
            is EditAdvertPhotoNavigation.OpenStoragePermissionDialog -> handleOpenStoragePermissionDialog(navigation)
        }
    }

    private fun handleOpenAddPhotoDialog() {
        // The source dialog reports the user's choice to onImageSourceSelected through the
        // callback set here.
        imagePickerRouter
            .createFragment(true)
            .apply { setCallback(this@EditAdvertPhotoFragment) }
            .show(parentFragmentManager)
    }

    private fun handleOpenRemovePhotoConfirmationDialog(navigation: EditAdvertPhotoNavigation.OpenRemovePhotoConfirmationDialog) {
        // The position is fixed when the dialog is built, and only the positive button removes
        // that photo; the negative button has no listener and just closes the dialog.
        AlertDialog.Builder(requireContext(), R.style.DalbebexYellowAlertDialogTheme)
            .setTitle(navigation.titleResId)
            .setPositiveButton(navigation.positiveButtonTitleResId) { dialog, _ ->
                editAdvertPhotoController.onRemovePhotoConfirmed(navigation.position)
                dialog.dismiss()
            }
            .setNegativeButton(navigation.negativeButtonTitleResId, null)
            .show()
    }

    private fun handleOpenImageViewerDialog(navigation: EditAdvertPhotoNavigation.OpenImageViewerDialog) {
        val intent = imageViewerRouter.createIntent(requireContext(), navigation.image)
        startActivity(intent)
    }

    private fun handleOpenStoragePermissionDialog(navigation: EditAdvertPhotoNavigation.OpenStoragePermissionDialog) {
        // Only a positive button is set, and it starts the intent that PermissionSettingsRouter
        // builds.
        AlertDialog.Builder(requireContext())
            .setMessage(navigation.messageResId)
            .setPositiveButton(navigation.positiveButtonTitleResId) { _, _ ->
                val intent = permissionSettingsRouter.createIntent(requireContext())
                startActivity(intent)
            }
            .show()
    }

    private fun handlePickerAbilityNavigation(navigation: PickerAbilityNavigation) {
        // Picker adds the in-app picker over the activity container; DefaultGallery starts the
        // external chooser for a result.
        when (navigation) {
            is PickerAbilityNavigation.Picker -> showGallery()
            is PickerAbilityNavigation.DefaultGallery -> showDefaultGallery()
        }
    }

    private fun showGallery() {
        // The header hide runs 200 ms later on the main thread; onPhotoPickerBackPressed shows the
        // header again.
        handler.postDelayed({ editAdvertController.changeHeaderVisibility(false) }, 200)
        val photoPickerConfig = PhotoPickerConfig(
            getString(R.string.post_advert_photo_picker_button_fmt),
            true,
            false
        )
        val pickerFragment = photoPickerRouter.createFragment(photoPickerConfig)
        // With this fragment as listener, selections and back presses arrive at onPhotosSelected
        // and onPhotoPickerBackPressed.
        pickerFragment.setListener(this@EditAdvertPhotoFragment)
        // The picker is added rather than replaced, so this fragment stays underneath, and
        // onPhotoPickerBackPressed pops the back stack entry. commitAllowingStateLoss commits even
        // after the activity has saved its state, in which case the transaction is not kept on
        // restore.
        parentFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_up,
                R.anim.slide_in_down,
                R.anim.slide_out_up,
                R.anim.slide_out_down
            )
            .add(R.id.activity_edit_advert_container, pickerFragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    private fun showDefaultGallery() {
        // The chooser's result comes back through onActivityResult to imagePickerDelegate.
        startActivityForResult(
            externalChoosePhotoRouter.getChoosePhotoIntent(
                getString(2131886941),
                false
            ), 9
        )
    }

    private fun handlePhotos(photos: List<Photo>) {
        // copy() is called on each Photo, and the AddPhoto tile is appended, so the tile always
        // sits last. For example, 3 photos give 4 items, with the tile at index 3.
        val displayedPhotos = photos.map<Photo, PhotoElement> { it.copy() }.toMutableList()
        displayedPhotos.add(AddPhoto)
        // The scroll runs in the commit callback, after the adapter has applied the new list, so
        // the add tile at lastIndex comes into view.
        photoAdapter.submitList(displayedPhotos) {
            photoRecyclerView.scrollToPosition(displayedPhotos.lastIndex)
        }
    }

    private fun handleToastMessageText(messageText: String) {
        Toast.makeText(requireContext(), messageText, Toast.LENGTH_SHORT).show()
    }

    private fun handleSnackbarMessageText(messageText: String) {
        Helper.showSnackbar(requireView(), messageText)
    }

    private fun navigateToNextScreen() {
        // The photo view model confirms its list first, then the shared controller moves on. The
        // activity is told last, and only if it implements OnNextClickListener; otherwise the safe
        // cast skips it.
        editAdvertPhotoController.onPhotosConfirmed()
        editAdvertController.onNextClicked()
        (requireActivity() as? OnNextClickListener)?.onNextClicked()
    }

    private fun initPhotoAdapter(): CreateAdvertPhotoAdapter {
        // The fragment serves as the click and remove listener, and the trailing lambda handles
        // taps on the add tile; the drag and order listeners are set after construction.
        return CreateAdvertPhotoAdapter(
            CreateAdvertPhotoDiffCallback(),
            this,
            this,
            ImageLoadManager.with(this),
            { editAdvertPhotoController.onAddPhotoClicked() },
        ).apply {
            setOnDragStartListener(this@EditAdvertPhotoFragment)
            setOnOrderChangeListener(this@EditAdvertPhotoFragment)
        }
    }

    private fun initPhotoTouchHelper(): ItemTouchHelper {
        // The callback wraps the same photoAdapter that the list shows, so drag moves act on the
        // displayed items.
        return ItemTouchHelper(PhotoTouchHelperCallback(photoAdapter))
    }

    private fun initImagePickerDelegate(): ImagePickerDelegate {
        // getExternalFilesDir returns null when shared storage is unavailable, and the !! then
        // throws a NullPointerException while the delegate is built.
        val localSharedDirectoryPath = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        // The output directory is a File taken from the Koin scope under the qualifier
        // edit_advert_photos_dir.
        val localOutputDirectoryPath = getKoinScope().get<File>(named("edit_advert_photos_dir"))
        return ImagePickerDelegate(
            localOutputDirectoryPath,
            requireActivity(),
            localSharedDirectoryPath,
            getKoinScope().get<AnalyticsFacade>(),
            this,
            externalChoosePhotoRouter
        )
    }
}

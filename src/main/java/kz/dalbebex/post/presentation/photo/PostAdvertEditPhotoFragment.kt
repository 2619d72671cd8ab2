/*
 * Runs the photo-editing step of posting an advert: the photos appear in a reorderable list that
 * ends with an add tile, and the user can remove a photo after confirming, open one full screen,
 * or move on to the contacts step. Each user action goes to PostAdvertPhotoViewModel, and its
 * photos LiveData is observed and sent back to the adapter; an empty list swaps this screen for
 * PostAdvertNoPhotoFragment. Adding a photo starts from a bottom sheet. Gallery passes a
 * permission check, then PickerAbilityViewModel picks either the in-app picker fragment or the
 * system chooser. Camera goes through ImagePickerDelegate, which reports back through
 * onImagePickerResult. PostAdvertViewModel is shared with the activity and receives analytics
 * events, action bar visibility and the next-step click.
 */
package kz.dalbebex.post.presentation.photo

import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import java.io.File

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.imageviewer.presentation.model.Image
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
import kz.albevo.sdk.util.extension.view.getViewSafely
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
import kz.dalbebex.imagepicker.ImagePickerBottomSheetDialog
import kz.dalbebex.imagepicker.ImagePickerBottomSheetRouter
import kz.dalbebex.imagepicker.ImagePickerDelegate
import kz.dalbebex.imagepicker.ImageSource
import kz.dalbebex.imagepicker.StoragePermissionDenied
import kz.dalbebex.imageviewer.ImageViewerRouter
import kz.dalbebex.includes.Helper
import kz.dalbebex.post.presentation.PostAdvertViewModel
import kz.dalbebex.post.presentation.contacts.PostAdvertContactsFlowRouter
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.utils.setDebouncedOnClickListener

import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Wait before hiding the action bar once the picker fragment has been added; onDestroy cancels the
 * pending hide.
 */
private const val ACTION_BAR_VISIBILITY_DELAY = 200L

/**
 * Request code that onRequestPermissionsResult uses to recognise the gallery permission request
 * made in onImageSourceSelected.
 */
private const val REQUEST_READ_WRITE_STORAGE_PERMISSION_CODE = 2352

class PostAdvertEditPhotoFragment :
    BaseDalbebexFragment(R.layout.fragment_post_advert_edit_photo),
    PhotoPickerListener,
    ImagePickerBottomSheetDialog.Callback,
    ImagePickerDelegate.Callback,
    OnDragStartListener,
    OnPhotoOrderChangeListener,
    OnRemovePhotoListener,
    OnClickPhotoListener {

    /**
     * The ViewModel starts from the "photos" parcelable list in the arguments, which is null when
     * there are no arguments or the key is absent.
     */
    private val viewModel: PostAdvertPhotoViewModel by stateViewModel {
        parametersOf(arguments?.getParcelableArrayList<Photo>("photos"))
    }

    /**
     * Scoped to the host activity, so the other steps of the posting flow share its action bar and
     * analytics state.
     */
    private val postAdvertViewModel: PostAdvertViewModel by sharedViewModel()

    private val pickerAbilityViewModel: PickerAbilityViewModel by stateViewModel()

    private val externalChoosePhotoRouter: ExternalChoosePhotoRouter by inject()

    /**
     * Built lazily on first use, because it needs an attached context and activity; the internal
     * photos directory comes from the Koin scope under the "post_advert_photos_dir" qualifier.
     */
    private val imagePickerDelegate: ImagePickerDelegate by lazy {
        val externalFilesDir =
            context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!

        val photosDir = getKoinScope().get<File>(named("post_advert_photos_dir"))

        ImagePickerDelegate(
            internalPhotosDirectory = photosDir,
            activity = requireActivity(),
            externalFilesDirectory = externalFilesDir,
            analyticsFacade = getKoinScope().get<AnalyticsFacade>(),
            callback = this@PostAdvertEditPhotoFragment,
            externalChoosePhotoRouter = externalChoosePhotoRouter,
        )
    }

    private val imagePickerRouter: ImagePickerBottomSheetRouter by inject()
    private val postAdvertContactsFlowRouter: PostAdvertContactsFlowRouter by inject()

    private lateinit var photoAdapter: CreateAdvertPhotoAdapter
    private lateinit var photoListRecyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var continueButton: Button
    /**
     * Null until setupList runs, so an early onStartDrag does nothing.
     */
    private var photoTouchHelper: ItemTouchHelper? = null
    /**
     * Container in the parent fragment manager that holds the picker fragment and the no-photo
     * fragment.
     */
    private val fragmentContainer = R.id.fragment_post_advert_photo_flow_container
    /**
     * Used only for the delayed action bar hide in showGallery.
     */
    private val handler = Handler()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        setupList(view)
        // Views and the adapter are lateinit, so initView and setupList must run before the
        // observers can deliver values into them.
        observeViewModel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Persists the current photos whenever the system saves instance state.
        viewModel.savePhotos()
    }

    override fun onStop() {
        // Triggers an upload every time the screen stops, including when the app goes to the
        // background; navigateToContacts also uploads.
        viewModel.uploadPhotos()
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending action bar hide so it cannot run after the fragment is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded regardless of request code, including the system chooser
        // result started by showDefaultGalleryDialog.
        imagePickerDelegate.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The delegate sees every permission result first; after that, only the gallery request
        // code is handled here.
        imagePickerDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // An empty grantResults array, as with a cancelled request, counts as denied because null
        // never equals PERMISSION_GRANTED.
        val isGranted = grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED
        when (requestCode) {
            REQUEST_READ_WRITE_STORAGE_PERMISSION_CODE -> {
                if (isGranted) {
                    postAdvertViewModel.sendGalleryPermissionReceivedEvent()
                    // After a grant, this continues along the same path as the already-granted
                    // branch in onImageSourceSelected.
                    pickerAbilityViewModel.onAddPhotoClicked()
                } else {
                    postAdvertViewModel.sendGalleryPermissionDeniedEvent()
                }
            }
        }
    }

    override fun onPhotosSelected(photos: List<String>) {
        // Closes the picker first: the action bar comes back and the top back-stack entry is
        // popped. Then each path is wrapped in a Photo and appended.
        onPhotoPickerBackPressed()
        viewModel.onAdditionalPhotosAdded(photos.map(::Photo))
    }

    override fun onPhotoPickerBackPressed() {
        postAdvertViewModel.setActionBarVisibility(true)
        // Pops the top entry of the parent manager, which is the picker fragment that showGallery
        // added to the back stack.
        parentFragmentManager.popBackStack()
    }

    override fun onImageSourceSelected(source: ImageSource) {
        when (source) {
            ImageSource.Gallery -> {
                postAdvertViewModel.sendGalleryClickEvent()

                val permission = Permission.Gallery.value
                // If gallery permission is missing, a request is shown and logged; the picker
                // opens later from onRequestPermissionsResult once the permission is granted.
                val permissionResult = ContextCompat.checkSelfPermission(requireContext(), permission)
                if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                    postAdvertViewModel.sendPermissionReceiverShownEvent("gallery")
                    ActivityCompat.requestPermissions(requireActivity(), arrayOf(permission), REQUEST_READ_WRITE_STORAGE_PERMISSION_CODE)
                } else {
                    pickerAbilityViewModel.onAddPhotoClicked()
                }
            }

            ImageSource.Camera -> {
                postAdvertViewModel.sendCameraClickEvent()
                // No permission check is made here for the camera; the delegate handles the whole
                // capture.
                imagePickerDelegate.getImage(source)
            }
        }
    }

    override fun onImagePickerResult(result: Response<File, Exception>) {
        // On success, the captured file is converted to a file URI string and added as a single
        // photo.
        when (result) {
            is Response.Success -> viewModel.onAdditionalPhotosAdded(listOf(Photo(result.result.toUri().toString())))
            is Response.Error -> {
                // A storage permission denial ends quietly; any other error shows a toast, but
                // only while a context is still attached.
                if (result.error is StoragePermissionDenied) return
                context?.let {
                    Toast.makeText(it, R.string.fragment_advert_create_photo_error_photo_process, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun showImagesFromDefaultGallery(result: List<String>) {
        // Photos from the system chooser go through the same path as photos from the in-app
        // picker.
        onPhotosSelected(result)
    }

    override fun permissionPermanentlyDenied(permission: String) {
        context?.also {
            postAdvertViewModel.sendPermissionReceiverShownEvent("settings")
            // Offers the app settings screen; cancelling only logs a settings denial event.
            val dialog: AlertDialog = AlertDialog.Builder(it)
                .setMessage(R.string.account_verification_storage_permission_rationale)
                .setPositiveButton(R.string.settings) { _, _ ->
                    startActivity(PermissionSettingsRouter().createIntent(it))
                }
                .setNegativeButton(R.string.cancel) { _, _ ->
                    postAdvertViewModel.sendPermissionDeniedEvent("settings")
                }
                .create()
            dialog.show()
        }
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        // Gives haptic feedback, then hands the pressed holder to the touch helper so the drag
        // begins.
        context?.vibrate()
        photoTouchHelper?.startDrag(viewHolder)
    }

    override fun onPhotoOrderChangeRequested(fromPosition: Int, toPosition: Int) {
        // The adapter reports moves, the ViewModel reorders its list, and the new order comes back
        // through the photos observer.
        viewModel.onPhotoOrderChangeRequested(fromPosition, toPosition)
    }

    override fun onRemovePhotoClick(position: Int) {
        context?.also {
            // The photo is removed only after the user confirms; the position is the one captured
            // when the remove icon was tapped.
            AlertDialog.Builder(it, R.style.DalbebexYellowAlertDialogTheme)
                .setTitle(R.string.delete_photo_warning)
                .setPositiveButton(R.string.yes) { d: DialogInterface, _ ->
                    viewModel.onRemovePhotoClick(position)
                    d.dismiss()
                }
                .setNegativeButton(R.string.no, null)
                .show()
        }
    }

    override fun onClickPhoto(position: Int) {
        viewModel.onClickPhoto(position)
    }

    private fun initView(view: View) {
        progressBar = view.findViewById(R.id.fragment_post_advert_edit_photo_progress)
        continueButton = view.findViewById(R.id.fragment_post_advert_edit_photo_continue_button)
        // Debounced, so rapid taps should not stack several contacts fragments.
        continueButton.setDebouncedOnClickListener { navigateToContacts() }
    }

    private fun setupList(view: View) {
        // The adapter calls onAddPhotoClicked for the AddPhoto tile at the end of the list.
        photoAdapter = CreateAdvertPhotoAdapter(
            diffCallback = CreateAdvertPhotoDiffCallback(),
            onRemovePhotoListener = this,
            onClickPhotoListener = this,
            imageLoadManager = ImageLoadManager.with(this),
            onAddPhotoClicked = { openAddPhotoDialog() }
        ).also {
            it.setOnDragStartListener(this)
            it.setOnOrderChangeListener(this)
        }

        photoListRecyclerView = view.findViewById<RecyclerView>(R.id.fragment_post_advert_edit_photo_list).also {
            it.adapter = photoAdapter
            val itemOffset = it.resources.getDimensionPixelSize(R.dimen.view_small_margin)
            val spaceDecoration = SpaceItemDecoration(itemOffset)
            it.addItemDecoration(spaceDecoration)
        }

        // The touch callback wraps the adapter, so drags and moves go through the adapter's
        // listeners, which are set just above.
        val itemTouchHelperCallback = PhotoTouchHelperCallback(photoAdapter)
        photoTouchHelper = ItemTouchHelper(itemTouchHelperCallback).also {
            it.attachToRecyclerView(photoListRecyclerView)
        }
    }

    private fun observeViewModel() {
        // Each LiveData is tied to the view lifecycle, so observers stop when the view is
        // destroyed, even if the fragment remains.
        viewModel.photos.observe(viewLifecycleOwner) { handlePhotos(it) }
        viewModel.photo.observe(viewLifecycleOwner) { handleImageViewNavigation(it) }
        viewModel.toastMessage.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
        viewModel.errorMessageText.observe(viewLifecycleOwner) {
            Helper.showSnackbar(view, it)
        }
        viewModel.progressBarVisibility.observe(viewLifecycleOwner) {
            progressBar.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.subtitleText.observe(viewLifecycleOwner) { handleSubtitleText(it) }
        // Navigation chosen after a gallery click arrives here and opens either the in-app picker
        // or the system chooser.
        pickerAbilityViewModel.navigationLiveData.observe(viewLifecycleOwner) { handleNavigation(it) }
    }

    private fun openAddPhotoDialog() {
        val dialogFragment = imagePickerRouter.createFragment(true)
        // The callback makes the bottom sheet's choice arrive in onImageSourceSelected.
        dialogFragment.setCallback(this)
        dialogFragment.show(parentFragmentManager, null)
    }

    private fun navigateToContacts() {
        // Marks the navigation, then uploads, before the contacts step is shown.
        viewModel.onNavigateToContactsWithPhotos()
        viewModel.uploadPhotos()
        (activity as? AppCompatActivity)?.supportFragmentManager?.let { fatherFragmentManager ->
            postAdvertViewModel.onNextClicked()
            fatherFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    R.anim.enter_from_right,
                    R.anim.exit_to_left,
                    R.anim.enter_from_left,
                    R.anim.exit_to_right
                )
                .add(
                    R.id.activity_post_advert_container,
                    postAdvertContactsFlowRouter.createFragment()
                )
                .addToBackStack(null)
                .commit()
        }
    }

    private fun handlePhotos(photos: List<Photo>) {
        // An empty list replaces this screen with the no-photo fragment and skips the adapter
        // update.
        if (photos.isEmpty()) {
            showNoPhotoFragment()
            return
        }

        val mainPhotoPosition = 0
        // The first photo always becomes main. With three photos, index 0 gets true and indices 1
        // and 2 get false. This changes the ViewModel's own objects.
        photos.forEachIndexed { position, photo -> photo.isMain = mainPhotoPosition == position }

        // The adapter receives copies, not the ViewModel's instances, with AddPhoto added last.
        // Three photos give four items, with AddPhoto at index 3.
        val photosCopy = photos.map(Photo::copy)
            .toMutableList<PhotoElement>()
            .also {
                it.add(AddPhoto)
            }

        photoAdapter.submitList(photosCopy)
        // Scrolls to the last photo, not the add tile. With three photos this is position 2.
        photoListRecyclerView.scrollToPosition(photos.lastIndex)
    }

    private fun handleImageViewNavigation(photo: Photo) {
        startActivity(ImageViewerRouter().createIntent(requireContext(), Image(photo.path, true)))
    }

    private fun handleNavigation(navigation: PickerAbilityNavigation) {
        when(navigation) {
            is PickerAbilityNavigation.Picker -> {
                showGallery()
            }
            is PickerAbilityNavigation.DefaultGallery -> {
                showDefaultGalleryDialog()
            }
        }
    }

    private fun showDefaultGalleryDialog() {
        val title = getString(2131886941)
        // The chooser result returns through onActivityResult, which passes it to
        // imagePickerDelegate.
        startActivityForResult(externalChoosePhotoRouter.getChoosePhotoIntent(title, false), 9)
    }

    private fun showGallery() {
        // Hides the action bar after the delay while the picker slides in;
        // onPhotoPickerBackPressed shows it again.
        handler.postDelayed({ postAdvertViewModel.setActionBarVisibility(false) }, ACTION_BAR_VISIBILITY_DELAY)
        val fragment = PhotoPickerRouter().createFragment(PhotoPickerConfig(
            getString(R.string.post_advert_photo_picker_button_fmt),
            true,
            false,
        )).apply {
            setListener(this@PostAdvertEditPhotoFragment)
        }
        // Allowing state loss lets the picker open even after state has been saved, for example
        // when the navigation emits after a permission dialog; the transaction may then be lost on
        // restore.
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_up,
                R.anim.slide_in_down,
                R.anim.slide_out_up,
                R.anim.slide_out_down,
            )
            .add(fragmentContainer, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    private fun showNoPhotoFragment() {
        // Replaces this fragment in the shared container without adding to the back stack, so back
        // does not return to an empty list.
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_left,
                R.anim.exit_to_right,
                R.anim.enter_from_right,
                R.anim.exit_to_left
            )
            .replace(fragmentContainer, PostAdvertNoPhotoFragment())
            .commit()
    }

    private fun handleSubtitleText(text: String) {
        // Each step is a safe call, so nothing is set if the view is gone or a lookup returns
        // null.
        view?.getViewSafely(
            viewId = R.id.layout_post_advert_edit_photo_description_container_v1,
            stubId = R.id.fragment_post_advert_edit_photo_description_stub_v1,
        )?.findViewById<TextView>(
            R.id.fragment_post_advert_edit_photo_subtitle,
        )?.text = text
    }
}

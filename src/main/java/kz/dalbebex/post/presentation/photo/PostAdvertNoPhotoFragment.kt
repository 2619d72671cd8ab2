/*
 * Runs the "no photo" step of posting, where the user either adds photos or skips ahead to
 * contacts. Adding opens an image-source sheet. A camera choice goes straight to
 * ImagePickerDelegate. A gallery choice first checks the storage permission and then asks
 * PickerAbilityViewModel, whose navigation opens either the in-app photo picker or the system
 * chooser. Picker paths, chooser paths and a camera file all end in showEditPhotoFragment, which
 * replaces this screen with the photo editor in the same container. Activity and permission
 * results go to the delegate first, and only then does this fragment handle its own request code.
 */
package kz.dalbebex.post.presentation.photo

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.io.File
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.permissions.Permission
import kz.albevo.permissions.worker.PermissionSettingsRouter
import kz.albevo.photopicker.domain.model.PhotoPickerConfig
import kz.albevo.photopicker.presentation.PhotoPickerListener
import kz.albevo.photopicker.presentation.PickerAbilityViewModel
import kz.albevo.photopicker.presentation.model.PickerAbilityNavigation
import kz.albevo.photopicker.presentation.router.ExternalChoosePhotoRouter
import kz.albevo.photopicker.presentation.router.PhotoPickerRouter
import kz.albevo.sdk.util.extension.view.getViewSafely
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.steps.photo.Photo
import kz.dalbebex.imagepicker.ImagePickerBottomSheetDialog
import kz.dalbebex.imagepicker.ImagePickerBottomSheetRouter
import kz.dalbebex.imagepicker.ImagePickerDelegate
import kz.dalbebex.imagepicker.ImageSource
import kz.dalbebex.imagepicker.StoragePermissionDenied
import kz.dalbebex.post.presentation.PostAdvertViewModel
import kz.dalbebex.post.presentation.contacts.PostAdvertContactsFlowRouter
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.utils.setDebouncedOnClickListener
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

private const val ACTION_BAR_VISIBILITY_DELAY = 200L

private const val REQUEST_EXTERNAL_IMAGE_STORAGE_PERMISSION_FOR_GALLERY = 2351

class PostAdvertNoPhotoFragment : BaseDalbebexFragment(R.layout.fragment_post_advert_no_photo), PhotoPickerListener, ImagePickerBottomSheetDialog.Callback, ImagePickerDelegate.Callback {
    /**
     * Container of the photo flow host; the picker and the editor are put into it through
     * parentFragmentManager, either on top of this screen or in its place.
     */
    private val fragmentContainer = R.id.fragment_post_advert_photo_flow_container

    /**
     * Runs the delayed action-bar hide from showGallery; onDestroy drops anything still pending so
     * it cannot fire once the fragment is destroyed.
     */
    private val handler = Handler()
    private val externalChoosePhotoRouter: ExternalChoosePhotoRouter by inject()

    private val postAdvertNoPhotoViewModel by viewModel<PostAdvertNoPhotoViewModel>()
    private val postAdvertPhotoLiveDataProvider: PostAdvertNoPhotoContract.LiveDataProvider by lazy { postAdvertNoPhotoViewModel }
    private val pickerAbilityViewModel by stateViewModel<PickerAbilityViewModel>()
    /**
     * Activity-scoped view model shared with other fragments of the same activity; it takes this
     * screen's analytics events, action-bar visibility and the next-step click.
     */
    private val postAdvertViewModel by sharedViewModel<PostAdvertViewModel>()
    private val editPhotoFragmentRouter: PostAdvertEditPhotoRouter by inject()
    private val imagePickerRouter: ImagePickerBottomSheetRouter by inject()
    /**
     * Created on first use and must first be touched while the fragment is attached, because it
     * reads the context's external pictures directory, the activity and the Koin-scoped
     * "post_advert_photos_dir" directory.
     */
    private val imagePickerDelegate: ImagePickerDelegate by lazy {
        ImagePickerDelegate(
            externalFilesDirectory = context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!,
            internalPhotosDirectory = getKoinScope().get<File>(named("post_advert_photos_dir")),
            activity = requireActivity(),
            analyticsFacade = get(),
            callback = this,
            externalChoosePhotoRouter = externalChoosePhotoRouter
        )
    }
    private val postAdvertContactsFlowRouter: PostAdvertContactsFlowRouter by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Every activity result, including the chooser started by showDefaultGalleryDialog with
     * requestCodeGallery, is handed to the delegate.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        imagePickerDelegate.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The delegate sees every permission result first; after that, only
        // REQUEST_CODE_STORAGE_PERMISSION, which the gallery branch of onImageSourceSelected uses,
        // is handled here.
        imagePickerDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
            // An empty grantResults array, as Android gives when the request is interrupted,
            // yields null and falls into the denied branch.
            val permissionResult = grantResults.firstOrNull()
            if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                postAdvertViewModel.sendGalleryPermissionReceivedEvent()
                // After a grant, this continues the same way as a gallery tap made while the
                // permission is already held.
                pickerAbilityViewModel.onAddPhotoClicked()
            } else {
                postAdvertViewModel.sendGalleryPermissionDeniedEvent()
            }
        }
    }

    private fun initViews(view: View) {
        view.findViewById<View>(R.id.fragment_post_advert_no_photo_add)
            .setDebouncedOnClickListener {
                openAddPhotoDialog()
            }
        view.findViewById<View>(R.id.fragment_post_advert_no_photo_skip)
            .setDebouncedOnClickListener {
                navigateToContacts()
            }
    }

    private fun observeViewModel() {
        pickerAbilityViewModel.navigationLiveData.observeOnce(viewLifecycleOwner) { handleNavigation(it) }
        // The description comes from PostAdvertNoPhotoViewModel, and its latest value is delivered
        // again to the new view's observer after the view is recreated.
        postAdvertPhotoLiveDataProvider.descriptionLiveData.observe(viewLifecycleOwner) { handleDescription(it) }
    }

    /**
     * Picker opens the in-app picker and DefaultGallery opens the system chooser; any other
     * navigation value is ignored.
     */
    private fun handleNavigation(navigation: PickerAbilityNavigation) {
        if (navigation is PickerAbilityNavigation.Picker) {
            showGallery()
        } else if (navigation is PickerAbilityNavigation.DefaultGallery) {
            showDefaultGalleryDialog()
        }
    }

    private fun handleDescription(description: String) {
        // The description sits in a container that getViewSafely resolves with the help of a stub
        // id; if the view is gone or nothing is resolved, no text is set.
        view?.getViewSafely(R.id.layout_post_advert_no_photo_description_container, R.id.fragment_post_advert_no_photo_description_stub)?.let {
            it.findViewById<TextView>(R.id.fragment_post_advert_no_photo_description)?.text = description
        }
    }

    private fun openAddPhotoDialog() {
        // The callback is attached so that the sheet's choice comes back through
        // onImageSourceSelected.
        imagePickerRouter.createFragment(true)
            .apply { setCallback(this@PostAdvertNoPhotoFragment) }
            .show(parentFragmentManager, null)
    }

    private fun showGallery() {
        // Hides the action bar after 200 ms rather than at once; onPhotoPickerBackPressed shows it
        // again.
        handler.postDelayed({
            postAdvertViewModel.setActionBarVisibility(false)
        }, 200)

        val fragment = PhotoPickerRouter().createFragment(
            PhotoPickerConfig(
                getString(R.string.post_advert_photo_picker_button_fmt),
                true,
                false
            )
        )
        fragment.setListener(this)
        // The picker is added over this screen with a back-stack entry, so popping that entry
        // reveals this screen again. commitAllowingStateLoss lets the transaction run even after
        // state has been saved, but then it is not restored.
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_in_down, R.anim.slide_out_up, R.anim.slide_out_down)
            .add(fragmentContainer, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    private fun showEditPhotoFragment(photos: List<Photo>) {
        // Replaces this screen with the editor and adds no back-stack entry. The photos are copied
        // into an ArrayList so they can go into the argument bundle.
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
            .replace(fragmentContainer, editPhotoFragmentRouter.createFragment(photos = ArrayList(photos)))
            .commit()
    }

    private fun showDefaultGalleryDialog() {
        // Starts the system chooser in single-photo mode with requestCodeGallery; its result
        // reaches the delegate through onActivityResult.
        startActivityForResult(
            externalChoosePhotoRouter.getChoosePhotoIntent(
                getString(R.string.advert_create_select_photo_chooser_screen_title),
                isSinglePhotoMode = true
            ),
            requestCodeGallery
        )
    }

    override fun onPhotosSelected(photos: List<String>) {
        // Pops the parent manager's top entry and restores the action bar before the replace.
        // After showGallery that top entry is the picker, so the picker is gone before the editor
        // takes this screen's place.
        onPhotoPickerBackPressed()
        // Each path becomes a Photo built from that path; an empty list still opens the editor,
        // with no photos.
        val photoList = photos.map { Photo(path = it) }
        showEditPhotoFragment(photos = photoList)
    }

    /**
     * Called by the picker on back and by onPhotosSelected; it shows the action bar again and pops
     * the parent manager's top entry.
     */
    override fun onPhotoPickerBackPressed() {
        postAdvertViewModel.setActionBarVisibility(true)
        parentFragmentManager.popBackStack()
    }

    /**
     * The analytics calls sit in also blocks, so they run only when the activity is an
     * AppCompatActivity. The contacts flow is then added to the activity's own container with a
     * back-stack entry, so back returns here.
     */
    private fun navigateToContacts() {
        (activity as? AppCompatActivity)?.supportFragmentManager
            ?.also { postAdvertNoPhotoViewModel.onNavigateToContacts() }
            ?.also { postAdvertViewModel.onNextClicked() }
            ?.beginTransaction()
            ?.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
            ?.add(R.id.activity_post_advert_container, postAdvertContactsFlowRouter.createFragment())
            ?.addToBackStack(null)
            ?.commit()
    }

    companion object {
        /**
         * Request code for the system chooser started in showDefaultGalleryDialog.
         */
        private const val requestCodeGallery = 9
        /**
         * Matched in onRequestPermissionsResult to recognise the gallery permission request.
         */
        private const val REQUEST_CODE_STORAGE_PERMISSION = 2351
        /**
         * Labels sent with permission analytics events; they tell the gallery permission prompt
         * apart from the settings dialog.
         */
        private const val PERMISSION_RECEIVER_GALLERY = "gallery"
        private const val PERMISSION_RECEIVER_SETTINGS = "settings"
    }

    override fun onImageSourceSelected(source: ImageSource) {
        // Both sources log an analytics event first. The gallery then needs the storage permission
        // before onAddPhotoClicked asks PickerAbilityViewModel which picker to show.
        when (source) {
            ImageSource.Camera -> {
                postAdvertViewModel.sendCameraClickEvent()
                imagePickerDelegate.getImage(source)
            }
            ImageSource.Gallery -> {
                postAdvertViewModel.sendGalleryClickEvent()
                val permission = Permission.Gallery.value
                if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    postAdvertViewModel.sendPermissionReceiverShownEvent(PERMISSION_RECEIVER_GALLERY)
                    // The request is made through the activity with
                    // REQUEST_CODE_STORAGE_PERMISSION, the code that onRequestPermissionsResult
                    // checks.
                    ActivityCompat.requestPermissions(requireActivity(), arrayOf(permission), REQUEST_CODE_STORAGE_PERMISSION)
                } else {
                    pickerAbilityViewModel.onAddPhotoClicked()
                }
            }
        }
    }

    override fun onImagePickerResult(result: Response<File, Exception>) {
        // A success turns the file into one file-scheme URI string and opens the editor with that
        // single photo.
        when (result) {
            is Response.Success -> showEditPhotoFragment(listOf(Photo(Uri.fromFile(result.result).toString())))
            is Response.Error -> {
                // StoragePermissionDenied ends here silently; any other error shows a toast, but
                // only while a context is still attached.
                if (result.error is StoragePermissionDenied) return
                context?.let {
                    Toast.makeText(it, R.string.fragment_advert_create_photo_error_photo_process, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun showImagesFromDefaultGallery(result: List<String>) {
        // Paths from the system chooser take the same route as picker selections, including the
        // back-stack pop in onPhotosSelected.
        onPhotosSelected(result)
    }

    override fun permissionPermanentlyDenied(permission: String) {
        // Without an attached context, nothing is logged or shown. The positive button starts the
        // intent from PermissionSettingsRouter, and the negative one logs the denial with the
        // settings label.
        val context = context ?: return
        postAdvertViewModel.sendPermissionReceiverShownEvent(PERMISSION_RECEIVER_SETTINGS)
        AlertDialog.Builder(context)
            .setMessage(R.string.account_verification_storage_permission_rationale)
            .setPositiveButton(R.string.settings) { _, _ ->
                startActivity(PermissionSettingsRouter().createIntent(context))
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
                postAdvertViewModel.sendPermissionDeniedEvent(PERMISSION_RECEIVER_SETTINGS)
            }
            .show()
    }
}

/*
 * Shows device photos in a grid grouped by album, lets the user select some, take a new photo or
 * pick through an external app, and reports the outcome to a host listener. The fragment is a thin
 * view layer: the view model pushes list, toolbar, album, navigation and action state through
 * LiveData, and the fragment forwards clicks, lifecycle events and activity results back to its
 * controller. The host listener comes from the hosting context or parent fragment, or from
 * setListener, and is cleared when the view is destroyed. The config read from the arguments
 * drives both the view model parameters and the viewer and chooser options.
 */
package kz.albevo.photopicker.presentation

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.permissions.AccessPermission
import kz.albevo.permissions.PermissionRequester
import kz.albevo.permissions.dialog.PermissionRequestListener
import kz.albevo.permissions.request.ManualType
import kz.albevo.permissions.request.PermissionRequest
import kz.albevo.photopicker.R
import kz.albevo.photopicker.domain.model.PhotoPickerConfig
import kz.albevo.photopicker.domain.model.TempPhotoFile
import kz.albevo.photopicker.photoviewer.presentation.PhotoViewerCallback
import kz.albevo.photopicker.photoviewer.presentation.PhotoViewerRouter
import kz.albevo.photopicker.presentation.adapter.PhotoPickerItemDecoration
import kz.albevo.photopicker.presentation.adapter.PhotoPickerV2Adapter
import kz.albevo.photopicker.presentation.model.PhotoPickerAction
import kz.albevo.photopicker.presentation.model.PhotoPickerListState
import kz.albevo.photopicker.presentation.model.PhotoPickerNavigation
import kz.albevo.photopicker.presentation.model.PhotoPickerToolbarTextState
import kz.albevo.photopicker.presentation.router.ExternalChoosePhotoRouter
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.util.extension.getParcelableNotNull
import kz.albevo.sdk.util.extension.registerStartActivityForResult
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show
import kz.albevo.sdk.util.model.Response
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

private const val SPAN_COUNT = 3
private const val ALL_MEDIA_ALBUM = ""
private const val EMPTY_STRING = ""
private const val ALL_MEDIA_MENU_ID = -1

/**
 * Implements the click, toolbar menu and photo viewer callbacks itself, so every view and the
 * viewer dialog register this same instance.
 */
class PhotoPickerV2Fragment :
    Fragment(R.layout.fragment_photo_picker_v2),
    View.OnClickListener,
    Toolbar.OnMenuItemClickListener,
    PhotoViewerCallback {

    private lateinit var adapter: PhotoPickerV2Adapter

    /**
     * The view model is created with the parsed config as its Koin parameter; the three properties
     * below are that same instance seen through different contract interfaces, so state, commands
     * and permission results all reach one object.
     */
    private val photoPickerViewModel by stateViewModel<PhotoPickerV2ViewModel> { getViewModelParams() }
    private val liveDataProvider: PhotoPickerContract.LiveDataProvider by lazy { photoPickerViewModel }
    private val controller: PhotoPickerContract.Controller by lazy { photoPickerViewModel }
    private val permissionRequestListener: PermissionRequestListener by lazy { photoPickerViewModel }
    private val externalChoosePhotoRouter by inject<ExternalChoosePhotoRouter>()
    private val photoViewerRouter by inject<PhotoViewerRouter>()
    private val intentFactory by inject<IntentFactory>()
    private val permissionRequester by inject<PermissionRequester>()
    private val permissionResolver by inject<PermissionFactoryResolver>()
    /**
     * Lazy because getString needs an attached context; this text is both the default toolbar
     * title and the title of the all-media popup entry.
     */
    private val allMediaText by lazy { getString(R.string.fragment_photo_picker_toolbar_text_all_media) }
    private val openWithMenuId = R.id.fragment_photo_picker_open_with
    private val clearSelectionMenuId = R.id.fragment_photo_picker_clear_selection

    private var photoPickerListener: PhotoPickerListener? = null
    /**
     * Rebuilt on every albums emission; while it is null, tapping the toolbar title does nothing.
     */
    private var albumsPopupMenu: PopupMenu? = null
    /**
     * Holds the last viewer shown so back presses can dismiss it; it becomes null when the router
     * returns no fragment.
     */
    private var photoViewerDialog: DialogFragment? = null
    /**
     * Read on first use, which is when the view model is first created or a flag is needed; the
     * arguments must hold the config under this key.
     */
    private val photoPickerConfig: PhotoPickerConfig by lazy { initPhotoPickerConfig() }

    private lateinit var toolbar: Toolbar
    private lateinit var toolbarText: TextView
    private lateinit var toolbarTextArrow: View
    private lateinit var photoRecyclerView: RecyclerView
    private lateinit var progressView: View
    private lateinit var doneButton: Button

    /**
     * Both launchers are registered once, at construction: chooser results go to
     * handleChooserPhotoResult and camera results to handleTakePhotoResult.
     */
    private val chooserPhotoLauncher = registerStartActivityForResult(::handleChooserPhotoResult)
    private val takePhotoLauncher = registerStartActivityForResult(::handleTakePhotoResult)


    //region ======================================== Lifecycle ============================================================

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Resolving here makes the listener available before the view exists.
        initPhotoPickerListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews(view)
        observeLiveData()
        // After onDestroyView clears the listener, a view recreated without a new onAttach
        // resolves it again here, so opening events still reach the host.
        if (photoPickerListener == null) initPhotoPickerListener()
        photoPickerListener?.onPhotoPickerOpened()
    }

    override fun onResume() {
        super.onResume()

        // The controller is asked to load only when the grid has no items, so coming back from the
        // camera or chooser with photos shown does not reload; an empty grid triggers onStart on
        // every resume.
        if (adapter.isEmpty()) {
            controller.onStart()
        }
    }

    /**
     * The listener is dropped with the view and resolved again in onViewCreated, so a fragment
     * whose view is recreated without reattaching gets its host listener back.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        photoPickerListener = null
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            doneButton.id -> controller.onDoneClick()
            // Title text and arrow both open the album popup.
            toolbarText.id, toolbarTextArrow.id -> albumsPopupMenu?.show()
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Reported for every toolbar item, including ids that fall through to false.
        photoPickerListener?.onGalleryMenuOptionsClicked()

        return when (item.itemId) {
            openWithMenuId -> {
                showOpenWithDialog()
                photoPickerListener?.onGalleryMenuOpenWithSelectionClicked()
                true
            }
            clearSelectionMenuId -> {
                controller.onClearSelectionClick()
                photoPickerListener?.onGalleryMenuClearSelectionClicked()
                true
            }
            else -> false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the controller store its own state alongside the fragment's saved state.
        controller.onSaveInstanceState()
    }

    //endregion

    //region ======================================== PhotoViewerCallback ============================================================

    override fun onPhotoViewerButtonClick(url: String) {
        // The viewer button delivers only the viewed photo, regardless of what is selected in the
        // grid.
        photoPickerListener?.onPhotosSelected(listOf(url))
    }

    //endregion

    //region ======================================== Public ============================================================

    fun onBackPressed(): Boolean {
        // Back first closes an open viewer and only the next press reaches the listener.
        if (isPhotoViewerVisible()) {
            hidePhotoViewer()
        } else {
            photoPickerListener?.onPhotoPickerBackPressed()
        }

        // Always reports the press as handled, so the host should not apply its own back handling
        // after calling this.
        return true
    }

    /**
     * A later onAttach replaces this listener whenever the context or parent fragment implements
     * PhotoPickerListener.
     */
    fun setListener(listener: PhotoPickerListener) {
        photoPickerListener = listener
    }

    //endregion

    //region ======================================== Init ============================================================

    private fun initViews(view: View) {
        initPhotoList(view)
        initToolbar(view)

        progressView = view.findViewById(R.id.fragment_photo_picker_progress)
        doneButton = view.findViewById<Button>(R.id.fragment_photo_picker_done).apply {
            setOnClickListener(this@PhotoPickerV2Fragment)
        }
    }

    private fun initPhotoList(view: View) {
        photoRecyclerView = view.findViewById(R.id.fragment_photo_picker_photo_list)
        // The controller must also implement AdapterController, or this cast throws.
        adapter = PhotoPickerV2Adapter(ImageLoadManager.with(this), controller as PhotoPickerContract.AdapterController)

        photoRecyclerView.adapter = adapter
        photoRecyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        photoRecyclerView.addItemDecoration(PhotoPickerItemDecoration(requireContext()))
        // With no item animator, selection changes redraw cells without change animations.
        photoRecyclerView.itemAnimator = null
    }

    private fun initToolbar(view: View) {
        toolbar = view.findViewById(R.id.fragment_photo_picker_toolbar)
        toolbarText = view.findViewById(R.id.fragment_photo_picker_toolbar_text)
        toolbarTextArrow = view.findViewById(R.id.fragment_photo_picker_toolbar_text_arrow)

        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.inflateMenu(R.menu.fragment_photo_picker)
        toolbar.setOnMenuItemClickListener(this)
        toolbarText.setOnClickListener(this)
        toolbarTextArrow.setOnClickListener(this)

        // Shown until the first toolbar state arrives.
        toolbarText.text = allMediaText
    }

    //endregion

    //region ======================================== Live Data ============================================================

    private fun observeLiveData() {
        liveDataProvider.photoListState.observe(viewLifecycleOwner) { handlePhotoListState(it) }
        liveDataProvider.navigation.observe(viewLifecycleOwner) { handleNavigation(it) }
        liveDataProvider.albums.observe(viewLifecycleOwner) { handleAlbums(it) }
        liveDataProvider.toolbarState.observe(viewLifecycleOwner) { handleToolbarState(it) }
        // Select, unselect and done actions are only forwarded to the listener and change no views
        // here.
        liveDataProvider.action.observeOnce(viewLifecycleOwner) { handleAction(it) }
    }

    private fun handlePhotoListState(state: PhotoPickerListState) {
        when (state) {
            is PhotoPickerListState.Loading -> {
                progressView.show()
                doneButton.gone()
            }
            is PhotoPickerListState.PhotoListV2 -> {
                progressView.gone()
                // A blank button text keeps whatever label the done button already has.
                if (state.isAnySelected) handleAnyPhotoSelected(state.buttonText) else handleNotAnyPhotoSelected()

                // The adapter receives a fresh mutable copy of the state's photos on every
                // emission.
                adapter.submitList(state.photos.toMutableList())
            }
            PhotoPickerListState.Error -> {
                progressView.gone()
                doneButton.gone()

                Toast.makeText(requireContext(), R.string.fragment_photo_picker_permission_denied, Toast.LENGTH_SHORT).show()
            }
            is PhotoPickerListState.PhotoList -> Unit
        }
    }

    private fun handleAnyPhotoSelected(buttonText: String) {
        if (buttonText.isNotEmpty()) {
            doneButton.text = buttonText
        }

        doneButton.show()
        // The two menu items are mutually exclusive: clearing appears only with a selection,
        // open-with only without one.
        toolbar.menu.findItem(openWithMenuId).isVisible = false
        toolbar.menu.findItem(clearSelectionMenuId).isVisible = true
    }

    private fun handleNotAnyPhotoSelected() {
        doneButton.gone()
        toolbar.menu.findItem(openWithMenuId).isVisible = true
        toolbar.menu.findItem(clearSelectionMenuId).isVisible = false
    }

    private fun handleNavigation(navigation: PhotoPickerNavigation) {
        when (navigation) {
            is PhotoPickerNavigation.FinishAfterSelection -> {
                // Only the URLs leave the fragment; the listener never sees the photo models.
                val urls = navigation.photos.map { it.url }
                photoPickerListener?.onPhotosSelected(urls)
            }
            is PhotoPickerNavigation.FinishAfterCamera -> {
                photoPickerListener?.onPhotoTaken(navigation.photoPath)
            }
            is PhotoPickerNavigation.ViewPhoto -> {
                showPhotoViewer(navigation.url)
            }
            is PhotoPickerNavigation.TakePhoto -> {
                // The listener hears about the click before the file result is checked, so it is
                // told even when creating the temp file failed.
                photoPickerListener?.onTakePhotoClicked()

                when (val response = navigation.photoFileResponse) {
                    is Response.Success -> navigateToTakePhoto(response.result)
                    is Response.Error -> handleTakePhotoError(response.error)
                }
            }
            is PhotoPickerNavigation.RequestTakePhotoPermission -> {
                // The request code comes from the view model, and the outcome returns to it
                // through permissionRequestListener.
                permissionRequester.requestPermissions(getStoragePermissionRequest(navigation.requestCode))
            }
        }
    }

    private fun handleAction(action: PhotoPickerAction) {
        when (action) {
            is PhotoPickerAction.PhotoSelect -> photoPickerListener?.onPhotoSelected()
            is PhotoPickerAction.PhotoUnselect -> photoPickerListener?.onPhotoUnselected()
            is PhotoPickerAction.DoneClick -> photoPickerListener?.onPhotosDoneClick()
        }
    }

    private fun showPhotoViewer(photoUrl: String) {
        // In single photo mode the viewer gets the configured button text, and its button then
        // delivers the photo through onPhotoViewerButtonClick; otherwise it is given empty text.
        val config = if (photoPickerConfig.isSinglePhotoMode) photoPickerConfig.buttonText else ""
        // The viewer is shown in the child fragment manager, so it lives and is dismissed with
        // this fragment.
        photoViewerDialog = photoViewerRouter.createFragment(photoUrl, config)?.apply {
            show(childFragmentManager, null)
        }
    }

    private fun hidePhotoViewer() {
        photoViewerDialog?.dismiss()
    }

    /**
     * False when no viewer was created or it has been dismissed.
     */
    private fun isPhotoViewerVisible() = photoViewerDialog?.isVisible == true

    private fun handleAlbums(albums: List<String>) {
        // A new popup replaces the old one on each emission, so titles from earlier lists do not
        // pile up.
        albumsPopupMenu = PopupMenu(requireContext(), toolbarText)

        // The all-media entry is added only for two or more albums, with id -1, which cannot clash
        // with indices from 0; for albums Camera and Screenshots the ids are -1, 0 and 1.
        if (albums.size > 1) {
            addAlbumMenuItem(-1, allMediaText)
        }

        albums.forEachIndexed { index, albumTitle ->
            addAlbumMenuItem(index, albumTitle)
        }

        albumsPopupMenu?.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == -1) {
                controller.onAlbumClick("")
            } else {
                // Other entries send their title, so two albums with the same title select the
                // same album.
                controller.onAlbumClick(menuItem.title.toString())
            }
            // Every popup click counts as consumed.
            return@setOnMenuItemClickListener true
        }
    }

    private fun handleToolbarState(state: PhotoPickerToolbarTextState) {
        when (state) {
            is PhotoPickerToolbarTextState.AllMedia -> toolbarText.text = allMediaText
            is PhotoPickerToolbarTextState.Album -> toolbarText.text = state.text
        }
    }

    //endregion

    //region ======================================== Other ============================================================

    private fun addAlbumMenuItem(index: Int, albumTitle: String) {
        // No group and no order, so items appear in the order they were added.
        albumsPopupMenu?.menu?.add(Menu.NONE, index, Menu.NONE, albumTitle)
    }

    private fun initPhotoPickerListener() {
        // The context is checked first, so a listening activity wins over a listening parent
        // fragment; the else branch returns without assigning, which keeps any listener set
        // through setListener.
        photoPickerListener = when {
            context is PhotoPickerListener -> context as PhotoPickerListener
            parentFragment is PhotoPickerListener -> parentFragment as PhotoPickerListener
            else -> return
        }
    }

    private fun showOpenWithDialog() {
        // The single-photo flag goes to the chooser intent along with its title.
        val chooseIntent = externalChoosePhotoRouter.getChoosePhotoIntent(
                getString(R.string.fragment_photo_picker_open_with_title),
                photoPickerConfig.isSinglePhotoMode
        )
        chooserPhotoLauncher.launch(chooseIntent)
    }

    private fun handlePickImageResult(data: Intent?) {
        val uris = externalChoosePhotoRouter.parseGalleryIntentResult(data)

        // When nothing is parsed from the result, the listener is not called.
        if (uris.isNotEmpty()) {
            photoPickerListener?.onPhotosSelected(uris.map { it.toString() })
        }
    }

    private fun getViewModelParams(): ParametersHolder = parametersOf(photoPickerConfig)

    private fun initPhotoPickerConfig() =
        requireArguments().getParcelableNotNull("photo_picker_config") as PhotoPickerConfig

    private fun navigateToTakePhoto(tempPhotoFile: TempPhotoFile) {
        // The camera intent gets the temp file's URI; an error building the intent goes to the
        // listener as a taken-photo error.
        when (val intentResponse = intentFactory.getTakePhotoIntent(Uri.parse(tempPhotoFile.fileUri))) {
            is Response.Success -> startTakePhotoIntent(intentResponse.result)
            is Response.Error -> showTakePhotoIntentError(tempPhotoFile.file.absolutePath, intentResponse.error)
        }
    }

    private fun handleTakePhotoError(ex: Exception) {
        photoPickerListener?.onTakenPhotoError(ex)
    }

    private fun startTakePhotoIntent(intent: Intent) {
        takePhotoLauncher.launch(intent)
    }

    private fun showTakePhotoIntentError(path: String, exception: Exception) {
        photoPickerListener?.onTakenPhotoError(exception)
    }

    private fun getStoragePermissionRequest(requestCode: Int): PermissionRequest {
        // The request names the camera permission, uses ManualType with the settings dialog
        // factory, and reports back to the view model.
        val factory = permissionResolver.createWriteExStorageSettingsDialogFactory(requireContext())

        return AccessPermission().createBuilder(requestCode, Manifest.permission.CAMERA)
                .withType(ManualType())
                .withSettingsDialogFactory(factory)
                .withListener(permissionRequestListener)
                .build()
    }

    private fun handleChooserPhotoResult(activityResult: ActivityResult) {
        // Cancelled or failed chooser results are dropped without telling the listener.
        if (activityResult.resultCode != Activity.RESULT_OK) return
        handlePickImageResult(activityResult.data)
    }

    private fun handleTakePhotoResult(activityResult: ActivityResult) {
        if (activityResult.resultCode != Activity.RESULT_OK) return
        // No intent data is passed on; the camera wrote to the temp file URI that the view model
        // supplied in the TakePhoto navigation.
        controller.onTakePhotoResult()
    }

    //endregion
}

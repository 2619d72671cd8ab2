/*
 * Shows a photo-picker screen: a three-column photo grid, a toolbar with an album popup and an
 * overflow menu, and a done button, all driven by one view model reached through the
 * LiveDataProvider and Controller contracts. The view model publishes list, navigation, album,
 * toolbar and action streams that the fragment renders, and user taps go back to the controller.
 * Results leave through a PhotoPickerListener taken from the host context, the parent fragment or
 * setListener. The config is read from arguments and handed to the view model, so arguments must
 * be set before the view model is first touched.
 */
package kz.albevo.photopicker.presentation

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
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.photopicker.R
import kz.albevo.photopicker.domain.model.PhotoPickerConfig
import kz.albevo.photopicker.photoviewer.presentation.PhotoViewerCallback
import kz.albevo.photopicker.photoviewer.presentation.PhotoViewerRouter
import kz.albevo.photopicker.presentation.adapter.PhotoPickerAdapter
import kz.albevo.photopicker.presentation.adapter.PhotoPickerItemDecoration
import kz.albevo.photopicker.presentation.model.PhotoPickerAction
import kz.albevo.photopicker.presentation.model.PhotoPickerListState
import kz.albevo.photopicker.presentation.model.PhotoPickerNavigation
import kz.albevo.photopicker.presentation.model.PhotoPickerToolbarTextState
import kz.albevo.photopicker.presentation.router.ExternalChoosePhotoRouter
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.util.extension.getParcelableNotNull
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

private const val EMPTY_STRING = ""

/**
 * Album menu items use their list index (0 and up) as id, so -1 cannot clash with a real album.
 */
private const val ALL_MEDIA_MENU_ID = -1
/**
 * The all-media choice reaches the controller as an empty album name rather than a title.
 */
private const val ALL_MEDIA_ALBUM = EMPTY_STRING

private const val SPAN_COUNT = 3

const val RC_OPEN_DEFAULT_GALLERY = 9
private const val RC_PICK_IMAGE = 1

/**
 * Matched in onActivityResult to the external chooser started from the open-with menu item.
 */
private const val REQUEST_CODE_OPEN_WITH_GALLERY = 1
/**
 * Arguments must hold a PhotoPickerConfig parcelable under this key, or initPhotoPickerConfig
 * fails.
 */
private const val KEY_PHOTO_PICKER_CONFIG = "photo_picker_config"

/**
 * Все взаимодействие с [PhotoPickerViewModel] происходит через интерфейсы [LiveDataProvider] и [Controller]
 */
class PhotoPickerFragment : Fragment(R.layout.fragment_photo_picker), View.OnClickListener,
    Toolbar.OnMenuItemClickListener, PhotoViewerCallback {

    /**
     * Creating the view model calls getViewModelParams, which reads the arguments through the lazy
     * config.
     */
    private val photoPickerViewModel by stateViewModel<PhotoPickerViewModel> { getViewModelParams() }
    /**
     * Both contracts are the same view model instance; this view is used only for observing, the
     * controller below only for commands.
     */
    private val liveDataProvider: PhotoPickerContract.LiveDataProvider by lazy { photoPickerViewModel }
    private val controller: PhotoPickerContract.Controller by lazy { photoPickerViewModel }
    private val externalChoosePhotoRouter: ExternalChoosePhotoRouter by inject()
    private val photoViewerRouter: PhotoViewerRouter by inject()
    /**
     * Nullable so every callback is skipped while no host listener is known.
     */
    private var photoPickerListener: PhotoPickerListener? = null
    /**
     * Null until the first albums emission, so tapping the toolbar title before that does nothing.
     */
    private var albumsPopupMenu: PopupMenu? = null
    /**
     * Holds only the most recently created viewer dialog; back handling checks this one.
     */
    private var photoViewerDialog: DialogFragment? = null

    private lateinit var toolbar: Toolbar
    private lateinit var toolbarText: TextView
    private lateinit var toolbarTextArrow: View
    private lateinit var photoRecyclerView: RecyclerView
    private lateinit var progressView: View
    private lateinit var doneButton: Button
    private lateinit var adapter: PhotoPickerAdapter

    private val allMediaText by lazy { getString(R.string.fragment_photo_picker_toolbar_text_all_media) }
    private val openWithMenuId: Int = R.id.fragment_photo_picker_open_with
    private val clearSelectionMenuId: Int = R.id.fragment_photo_picker_clear_selection
    /**
     * Lazy, so the first access (from view model creation or the viewer) is what requires
     * arguments to be present.
     */
    private val photoPickerConfig: PhotoPickerConfig by lazy { initPhotoPickerConfig() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A listener passed to setListener earlier is replaced only when the context or parent
        // fragment implements PhotoPickerListener.
        initPhotoPickerListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        observeLiveData()
    }

    /**
     * Runs after onViewCreated, so the adapter is already initialized here.
     */
    override fun onResume() {
        super.onResume()
        // Загружаем фото, только если список еще пуст
        if (adapter.isEmpty()) {
            controller.onStart()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // The listener is cleared on detach, so callbacks arriving after this are dropped;
        // onAttach sets it again only when the host or parent implements PhotoPickerListener.
        photoPickerListener = null
    }

    override fun onClick(v: View?) {
        // Ids are compared rather than view instances; the title and its arrow both open the same
        // album popup.
        when (v?.id) {
            doneButton.id -> controller.onDoneClick()
            toolbarText.id,
            toolbarTextArrow.id -> albumsPopupMenu?.show()
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Fires for every menu item tap, including unknown ones, before the item-specific
        // callback.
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so the listener hears nothing in that case.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_OPEN_WITH_GALLERY -> handlePickImageResult(data)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The fragment itself writes nothing to outState; the controller is only told that saving
        // is happening.
        controller.onSaveInstanceState()
    }

    /**
     * The viewer's button returns just the viewed URL as a one-item list, without going through
     * the view model's done flow.
     */
    override fun onPhotoViewerButtonClick(url: String) {
        photoPickerListener?.onPhotosSelected(listOf(url))
    }

    /**
     * Both branches return true, so the caller always treats back as handled; the host decides
     * what leaving means via onPhotoPickerBackPressed.
     */
    fun onBackPressed(): Boolean {
        return if (isPhotoViewerVisible()) {
            hidePhotoViewer()
            true
        } else {
            photoPickerListener?.onPhotoPickerBackPressed()
            true
        }
    }

    fun setListener(listener: PhotoPickerListener) {
        this.photoPickerListener = listener
    }

    private fun initViews(view: View) {
        initPhotoList(view)
        initToolbar(view)
        progressView = view.findViewById(R.id.fragment_photo_picker_progress)
        doneButton = view.findViewById(R.id.fragment_photo_picker_done)
        doneButton.setOnClickListener(this)
    }

    private fun initPhotoList(view: View) {
        photoRecyclerView = view.findViewById(R.id.fragment_photo_picker_photo_list)
        // The controller is cast, so the view model must also implement AdapterController or this
        // line throws.
        adapter = PhotoPickerAdapter(ImageLoadManager.with(this), controller as PhotoPickerContract.AdapterController)
        with(photoRecyclerView) {
            adapter = this@PhotoPickerFragment.adapter
            layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT)
            addItemDecoration(PhotoPickerItemDecoration(requireContext()))
            // No item animator, so selection rebinds show no change animation.
            itemAnimator = null
        }
    }

    private fun initToolbar(view: View) {
        toolbar = view.findViewById(R.id.fragment_photo_picker_toolbar)
        toolbarText = view.findViewById(R.id.fragment_photo_picker_toolbar_text)
        toolbarTextArrow = view.findViewById(R.id.fragment_photo_picker_toolbar_text_arrow)
        // The navigation icon shares the back logic, so it closes an open viewer first.
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // The menu must be inflated before any list state arrives, because the selection handlers
        // look items up by id.
        toolbar.inflateMenu(R.menu.fragment_photo_picker)
        toolbar.setOnMenuItemClickListener(this)
        toolbarText.setOnClickListener(this)
        toolbarTextArrow.setOnClickListener(this)
        // Initial title until the toolbar state stream emits.
        toolbarText.text = allMediaText
    }

    private fun observeLiveData() {
        liveDataProvider.photoListState.observe(viewLifecycleOwner, ::handlePhotoListState)
        liveDataProvider.navigation.observe(viewLifecycleOwner, ::handleNavigation)
        liveDataProvider.albums.observe(viewLifecycleOwner, ::handleAlbums)
        liveDataProvider.toolbarState.observe(viewLifecycleOwner, ::handleToolbarState)
        // Unlike the state streams, actions use observeOnce; they drive the listener's select,
        // unselect and done callbacks.
        liveDataProvider.action.observeOnce(viewLifecycleOwner, ::handleAction)
    }

    private fun handlePhotoListState(state: PhotoPickerListState) {
        when (state) {
            is PhotoPickerListState.Loading -> {
                progressView.show()
                doneButton.gone()
            }
            is PhotoPickerListState.PhotoList -> {
                progressView.gone()
                // Selection state toggles both the done button and which of the two menu items is
                // visible.
                if (state.isAnySelected) {
                    handleAnyPhotoSelected(state.buttonText)
                } else {
                    handleNotAnyPhotoSelected()
                }
                adapter.submitList(state.photos)
            }
            is PhotoPickerListState.PhotoListV2 -> {
            }
            // Any error is shown as the permission-denied message, with both progress and done
            // hidden.
            PhotoPickerListState.Error -> {
                progressView.gone()
                doneButton.gone()
                Toast.makeText(
                    requireContext(),
                    R.string.fragment_photo_picker_permission_denied,
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
    }

    private fun handleAnyPhotoSelected(buttonText: String) {
        // An empty label keeps whatever text the button already has.
        if (buttonText.isNotEmpty()) {
            doneButton.text = buttonText
        }
        doneButton.show()
        // Open-with and clear-selection are mutually exclusive: external picking is offered only
        // while nothing is selected.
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
            is PhotoPickerNavigation.FinishAfterSelection -> photoPickerListener?.onPhotosSelected(navigation.photos.map { photo ->
                photo.url
            })
            is PhotoPickerNavigation.ViewPhoto -> showPhotoViewer(navigation.url)
            is PhotoPickerNavigation.TakePhoto,
            is PhotoPickerNavigation.FinishAfterCamera,
            is PhotoPickerNavigation.RequestTakePhotoPermission -> { }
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
        // The viewer gets an action label only in single-photo mode; in multi mode it receives an
        // empty label.
        val buttonText =
            if (photoPickerConfig.isSinglePhotoMode) photoPickerConfig.buttonText else ""
        // A new dialog is created for each view request, replacing the stored reference.
        photoViewerDialog = photoViewerRouter.createFragment(photoUrl, buttonText)
        photoViewerDialog?.show(childFragmentManager, null)
    }

    private fun hidePhotoViewer() {
        photoViewerDialog?.dismiss()
    }

    private fun isPhotoViewerVisible(): Boolean {
        // False when no viewer has been created yet.
        return photoViewerDialog?.isVisible ?: false
    }

    private fun handleAlbums(albums: List<String>) {
        // A fresh popup is built on every emission, dropping items from the previous list.
        albumsPopupMenu = PopupMenu(requireContext(), toolbarText)
        // Example: albums ["Camera", "Screenshots"] give items with ids -1 (all media), 0 and 1; a
        // single album gives only id 0 with no all-media entry.
        if (albums.size > 1) {
            addAlbumMenuItem(ALL_MEDIA_MENU_ID, allMediaText)
        }
        albums.forEachIndexed { index, title -> addAlbumMenuItem(index, title) }

        albumsPopupMenu!!.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == ALL_MEDIA_MENU_ID) {
                controller.onAlbumClick(ALL_MEDIA_ALBUM)
            } else {
                // The album is identified to the controller by its title, not by its index id.
                controller.onAlbumClick(menuItem.title.toString())
            }
            true
        }
    }

    private fun handleToolbarState(state: PhotoPickerToolbarTextState) {
        when (state) {
            is PhotoPickerToolbarTextState.AllMedia -> toolbarText.text = allMediaText
            is PhotoPickerToolbarTextState.Album -> toolbarText.text = state.text
        }
    }

    private fun addAlbumMenuItem(index: Int, title: String) {
        albumsPopupMenu!!.menu.add(Menu.NONE, index, Menu.NONE, title)
    }

    private fun initPhotoPickerListener() {
        // With no context there is nowhere to look, so the listener is left unchanged.
        val context = context ?: return
        when (context) {
            is PhotoPickerListener -> {
                photoPickerListener = context
            }
            else -> {
                (parentFragment as? PhotoPickerListener)?.let { listener ->
                    photoPickerListener = listener
                }
            }
        }
    }

    private fun showOpenWithDialog() {
        val dialogTitle = getString(R.string.fragment_photo_picker_open_with_title)
        val intent = externalChoosePhotoRouter.getChoosePhotoIntent(
            dialogTitle,
            photoPickerConfig.isSinglePhotoMode,
        )
        // The result comes back through onActivityResult under this request code.
        startActivityForResult(intent, REQUEST_CODE_OPEN_WITH_GALLERY)
    }

    private fun handlePickImageResult(data: Intent?) {
        // An empty parse result sends no callback; otherwise each URI is passed on as its string
        // form.
        val photoUri: List<Uri> = externalChoosePhotoRouter.parseGalleryIntentResult(data)
        if (photoUri.isNotEmpty()) {
            photoPickerListener?.onPhotosSelected(photoUri.map { element ->
                element.toString()
            })
        }
    }

    /*
     * PhotoPickerConfig передается в PhotoPickerViewModel через параметры
     */
    private fun getViewModelParams(): ParametersHolder {
        // The config is the single parameter the view model receives at creation.
        return parametersOf(photoPickerConfig)
    }

    private fun initPhotoPickerConfig(): PhotoPickerConfig {
        val args = requireArguments()
        // Throws if arguments are missing; the value is then cast to PhotoPickerConfig.
        return args.getParcelableNotNull(KEY_PHOTO_PICKER_CONFIG) as PhotoPickerConfig
    }

}

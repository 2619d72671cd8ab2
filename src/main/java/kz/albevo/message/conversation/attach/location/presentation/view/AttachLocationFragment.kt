/*
 * Lets the user choose a point on a map, optionally by searching places, and returns the chosen
 * GeoPoint to the calling activity as a result extra. The fragment forwards clicks, search focus,
 * text edits, lifecycle calls and map moves to one view model, which it sees through two contract
 * interfaces. It then renders what the view model emits on seven LiveData streams: navigation,
 * user location, address, search state, search items, map position and geocoder availability.
 * Setup order matters: the map framework is initialised in onCreate, and the views, map and
 * adapter are built before the observers are registered in onViewCreated.
 */
package kz.albevo.message.conversation.attach.location.presentation.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.io.Serializable

import kz.albevo.archextension.extensions.observeNonNull
import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.location.presentation.LocationSettingPromptHelper
import kz.albevo.location.presentation.model.UserLocation
import kz.albevo.map.di.EMPTY_MAP
import kz.albevo.map.di.YANDEX_MAP
import kz.albevo.map.domain.model.Pin
import kz.albevo.map.presentation.MapFramework
import kz.albevo.map.presentation.MapLifecycleObserver
import kz.albevo.map.presentation.MapViewWrapper
import kz.albevo.message.R
import kz.albevo.message.common.presentation.callback.BackListener
import kz.albevo.message.conversation.attach.location.presentation.model.AddressData
import kz.albevo.message.conversation.attach.location.presentation.model.AttachLocationNavigation
import kz.albevo.message.conversation.attach.location.presentation.model.AttachLocationSearchData
import kz.albevo.message.conversation.attach.location.presentation.model.AttachLocationSearchState
import kz.albevo.message.conversation.attach.location.presentation.view.adapter.AttachLocationAdapter
import kz.albevo.message.conversation.attach.location.presentation.viewmodel.AttachLocationContract
import kz.albevo.message.conversation.attach.location.presentation.viewmodel.AttachLocationViewModel
import kz.albevo.message.permissions.presentation.PermissionFactoryResolver
import kz.albevo.permissions.AccessPermission
import kz.albevo.permissions.PermissionRequester
import kz.albevo.permissions.request.ManualType
import kz.albevo.permissions.request.PermissionRequest
import kz.albevo.sdk.util.extension.getDrawableCompat
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.hide
import kz.albevo.sdk.util.extension.view.hideKeyboard
import kz.albevo.sdk.util.extension.view.setOnTextChanged
import kz.albevo.sdk.util.extension.view.show

import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class AttachLocationFragment : Fragment(),
    View.OnClickListener,
    View.OnFocusChangeListener,
    BackListener {

    private val attachLocationViewModel: AttachLocationViewModel by viewModel()
    /**
     * The controller and the LiveData source are the same view model instance, exposed through two
     * contract interfaces; lazy defers resolving it until first use.
     */
    private val attachLocationController: AttachLocationContract.AttachLocationController by lazy { attachLocationViewModel }
    private val attachLocationViewLiveData: AttachLocationContract.ViewLiveData by lazy { attachLocationViewModel }

    private val mapFramework: MapFramework by inject()
    /**
     * Assigned in initMapView; the send click and the location and map-position handlers use it,
     * so none of them may run before onViewCreated.
     */
    private lateinit var map: MapViewWrapper

    private val permissionResolver: PermissionFactoryResolver by inject()
    private val permissionRequester: PermissionRequester by inject()

    private val defaultGeoPoint: GeoPoint by inject()

    /**
     * Kept so promptEnableLocationInSettings can see whether a prompt is already on screen.
     */
    private var promptSettingsDialog: AlertDialog? = null

    private lateinit var adapter: AttachLocationAdapter

    private lateinit var mapContainer: ViewGroup
    private lateinit var sendButton: View
    private lateinit var gotoCurrentLocationButton: View
    private lateinit var searchEdit: EditText
    private lateinit var backButton: View
    private lateinit var searchCancel: View
    private lateinit var mapGroup: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerViewContainer: View
    private lateinit var searchContainer: View
    private lateinit var backFab: View
    /**
     * Held so setSearchTextWithoutEvent can detach and reattach the same watcher around
     * programmatic edits.
     */
    private lateinit var searchEditTextWatcher: TextWatcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs in onCreate so that isInitialized already has an answer when initMapView picks the
        // map implementation in onViewCreated.
        initMapFramework()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_attach_location, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initViews must come first because it binds mapContainer, which initMapView fills.
        // Observers are registered last because their handlers use map and adapter.
        initViews(view)
        initMapView()
        initAdapter()

        observeAttachLocationViewModel()
    }

    override fun onStart() {
        super.onStart()

        attachLocationController.onStart()
    }

    override fun onStop() {
        // The controller is stopped before super.onStop, mirroring onStart, where it is started
        // after super.onStart.
        attachLocationController.onStop()

        super.onStop()
    }

    override fun onBackPressed(): Boolean {
        attachLocationController.onBackPressed()
        // Back is always consumed here, and the controller decides what happens next through its
        // navigation stream.
        return true
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            sendButton.id -> {
                // If the map reports no current point, the send click is ignored.
                val currentGeoPoint = map.getCurrentGeoPoint() ?: return
                attachLocationController.onSendClick(currentGeoPoint)
            }
            gotoCurrentLocationButton.id -> {
                attachLocationController.onGotoCurrentLocationClick()
            }
            // Both back controls finish the host activity directly, without setting a result.
            backButton.id, backFab.id -> activity?.finish()
            searchCancel.id -> attachLocationController.onSearchCancelClick()
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Only gaining focus on the search field is reported; losing focus is ignored.
        if (v?.id == searchEdit.id && hasFocus) {
            attachLocationController.onSearchFocused()
        }
    }

    private fun initViews(view: View) {
        mapContainer = view.findViewById(R.id.fragment_attach_location_map_container)
        sendButton = view.findViewById(R.id.fragment_attach_location_send)
        gotoCurrentLocationButton = view.findViewById(R.id.fragment_attach_location_goto_current_location)
        searchEdit = view.findViewById(R.id.fragment_attach_location_search_edit)
        backButton = view.findViewById(R.id.fragment_attach_location_back)
        searchCancel = view.findViewById(R.id.fragment_attach_location_search_cancel)
        mapGroup = view.findViewById(R.id.fragment_attach_location_map_group)
        recyclerView = view.findViewById(R.id.fragment_attach_location_list)
        recyclerViewContainer = view.findViewById(R.id.fragment_attach_location_list_container)
        searchContainer = view.findViewById(R.id.fragment_attach_location_search_layout)
        backFab = view.findViewById(R.id.fragment_attach_location_back_fab)

        sendButton.setOnClickListener(this)
        gotoCurrentLocationButton.setOnClickListener(this)
        backButton.setOnClickListener(this)
        searchCancel.setOnClickListener(this)
        backFab.setOnClickListener(this)
        searchEdit.onFocusChangeListener = this

        // The watcher returned by setOnTextChanged is stored so it can be removed later; every
        // user edit reaches the controller as the full current text.
        searchEditTextWatcher = searchEdit.setOnTextChanged {
            attachLocationController.onSearchTextChange(it)
        }
    }

    private fun initMapFramework() {
        mapFramework.init(requireContext())
        // Ties the framework-wide map lifecycle to this fragment's lifecycle.
        lifecycle.addObserver(MapLifecycleObserver(mapFramework.getMapLifecycle()))
    }

    private fun initMapView() {
        // Both map variants are resolved from the fragment's Koin scope with the context as a
        // parameter; the EMPTY_MAP one is used when the framework did not initialise.
        map = if (mapFramework.isInitialized()) {
            getKoinScope().get(named(YANDEX_MAP)) { parametersOf(requireContext()) }
        } else {
            getKoinScope().get(named(EMPTY_MAP)) { parametersOf(requireContext()) }
        }
        mapContainer.addView(map.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        lifecycle.addObserver(MapLifecycleObserver(map.getMapLifecycle()))
        // Centres on the injected default point until a location or map position arrives from the
        // view model.
        map.showGeoPoint(defaultGeoPoint)
        // Map movements are reported straight to the controller, so it can react to the point the
        // user pans to.
        map.setMapViewMoveListener(attachLocationController)
    }

    private fun initAdapter() {
        adapter = AttachLocationAdapter(attachLocationController)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL)
        val drawable = requireContext().getDrawableCompat(R.drawable.layout_conversations_adapter_divider)
        // Without the drawable, the decoration keeps its default divider.
        if (drawable != null) {
            divider.setDrawable(drawable)
        }
        recyclerView.addItemDecoration(divider)
    }

    private fun observeAttachLocationViewModel() {
        // Every stream is bound to viewLifecycleOwner, so observers go away with the view and are
        // registered again on each onViewCreated.
        attachLocationViewLiveData.getNavigationLiveData().observeNonNull(viewLifecycleOwner, ::handleNavigation)
        attachLocationViewLiveData.getLocationLiveData().observeNonNull(viewLifecycleOwner, ::handleLocation)
        attachLocationViewLiveData.getAddressLiveData().observeNonNull(viewLifecycleOwner, ::handleAddress)
        attachLocationViewLiveData.getSearchStateLiveData().observeNonNull(viewLifecycleOwner, ::handleSearchState)
        attachLocationViewLiveData.getSearchItemsLiveData().observeNonNull(viewLifecycleOwner, ::handleSearchItems)
        attachLocationViewLiveData.getMapPositionLiveData().observeNonNull(viewLifecycleOwner, ::handleMapPosition)
        attachLocationViewLiveData.getGeocoderEnabledLiveData().observeNonNull(viewLifecycleOwner, ::handleGeocoderEnabled)
    }

    private fun handleNavigation(navigation: AttachLocationNavigation) {
        when (navigation) {
            is AttachLocationNavigation.RequestPermission -> {
                permissionRequester.requestPermissions(getLocationPermissionRequest())
            }
            is AttachLocationNavigation.EnableLocationInSettings -> promptEnableLocationInSettings()
            is AttachLocationNavigation.Finish -> {
                val data = Intent().apply {
                    // The caller reads the point back from the result Intent under the key
                    // "location_result".
                    putExtra("location_result", navigation.geoPoint as Serializable)
                }
                activity?.setResult(Activity.RESULT_OK, data)
                activity?.finish()
            }
            is AttachLocationNavigation.FinishEmpty -> activity?.finish()
        }
    }

    private fun promptEnableLocationInSettings() {
        // Prevents a second prompt from stacking on one that is still visible.
        if (promptSettingsDialog?.isShowing == true) {
            return
        }

        promptSettingsDialog = LocationSettingPromptHelper.makeLocationSettingPromptDialog(this, 2, null)
        promptSettingsDialog?.show()
    }

    private fun handleLocation(userLocation: UserLocation) {
        // The camera moves only when the location is flagged for it; the pin is updated on every
        // emission.
        if (userLocation.shouldGotoCurrentLocation) {
            map.showGeoPoint(userLocation.geoPoint)
        }
        // A pinId of -1 means no pin exists yet. A new pin is added and its id is handed to
        // onUserLocationPinCreate; any other id moves the existing pin.
        if (userLocation.pinId == -1) {
            val id = map.addPin(makeUserLocationPin(userLocation.geoPoint))
            attachLocationController.onUserLocationPinCreate(id)
        } else {
            map.movePin(userLocation.pinId, userLocation.geoPoint)
        }
    }

    private fun handleAddress(addressData: AddressData) {
        when (addressData) {
            is AddressData.Address -> searchEdit.hint = addressData.name
            is AddressData.Error -> searchEdit.hint = ""
        }
    }

    private fun handleSearchState(searchState: AttachLocationSearchState) {
        when (searchState) {
            is AttachLocationSearchState.Shown -> handleSearchShow(searchState)
            is AttachLocationSearchState.Hidden -> handleSearchHide(searchState)
            is AttachLocationSearchState.Clicked -> handleSearchClicked(searchState)
        }
    }

    private fun handleSearchShow(searchState: AttachLocationSearchState.Shown) {
        // Shown with non-empty text only syncs the field and leaves the layout alone. For example,
        // Shown("caf") sets the text and changes no visibility. Empty text switches to search
        // mode: map hidden, list shown, default hint.
        if (searchState.searchText.isNotEmpty()) {
            setSearchTextWithoutEvent(searchState.searchText)
            return
        }
        backButton.gone()
        searchCancel.show()
        mapGroup.hide()
        recyclerViewContainer.show()
        searchEdit.setHint(R.string.fragment_attach_location_search_hint)
    }

    private fun handleSearchHide(searchState: AttachLocationSearchState.Hidden) {
        backButton.show()
        searchCancel.gone()
        mapGroup.show()
        recyclerViewContainer.hide()
        // Leaves search mode by dropping focus, hiding the keyboard and clearing the text without
        // notifying the controller. It then restores the address hint if one was provided.
        searchEdit.clearFocus()
        searchEdit.hideKeyboard()
        setSearchTextWithoutEvent("")
        searchState.addressData?.let { handleAddress(it) }
    }

    private fun handleSearchClicked(searchState: AttachLocationSearchState.Clicked) {
        // Unlike setSearchTextWithoutEvent, this edit keeps the watcher attached, so the
        // controller receives onSearchTextChange for the clicked text. The cursor is placed at the
        // end.
        searchEdit.setText(searchState.searchText)
        searchEdit.setSelection(searchState.searchText.length)
    }

    private fun handleSearchItems(searchItems: List<AttachLocationSearchData>) {
        adapter.submitList(searchItems)
    }

    private fun handleMapPosition(geoPoint: GeoPoint) {
        map.showGeoPoint(geoPoint)
    }

    private fun handleGeocoderEnabled(geocoderEnabled: Boolean) {
        // Only false has an effect; a later true does not bring the search bar back.
        if (!geocoderEnabled) {
            disableGeocoder()
        }
    }

    private fun getLocationPermissionRequest(): PermissionRequest {
        val context = requireContext()
        // Asks for both fine and coarse location. Results go to the controller as the listener,
        // and the factory supplies the settings dialog.
        return AccessPermission().createBuilder(
            1,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
            .withType(ManualType())
            .withSettingsDialogFactory(permissionResolver.createAccessLocationSettingsDialogFactory(context))
            .withListener(attachLocationController)
            .build()
    }

    private fun makeUserLocationPin(geoPoint: GeoPoint): Pin {
        val context = requireContext()
        // The pin is square: width and height both come from the same dimension resource.
        val size = context.resources.getDimensionPixelSize(R.dimen.fragment_location_current_geoposition_size)
        return Pin(geoPoint, R.drawable.ic_current_geoposition, size, size)
    }

    private fun setSearchTextWithoutEvent(text: String) {
        // Skipping equal text avoids resetting the cursor. Otherwise the watcher is removed around
        // setText, so programmatic changes never reach onSearchTextChange. For example, text "ab"
        // set to "" is cleared, the selection goes to 0, and the watcher is reattached.
        if (searchEdit.text.toString() == text) return
        searchEdit.removeTextChangedListener(searchEditTextWatcher)
        searchEdit.setText(text)
        searchEdit.setSelection(text.length)
        searchEdit.addTextChangedListener(searchEditTextWatcher)
    }

    private fun disableGeocoder() {
        // With the geocoder off, the whole search bar is removed, and the back FAB becomes the
        // only back control.
        searchContainer.gone()
        backFab.show()
    }
}

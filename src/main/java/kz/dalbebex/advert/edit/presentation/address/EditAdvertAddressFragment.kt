/*
 * Shows the address step of advert editing as a form built at runtime from the screen data the
 * view model loads, with an embedded map preview. Loaded ScreenData becomes header and parameter
 * views in parametersContainerView. Param maps from the view model are then written into those
 * views, and user edits flow back as maps gathered by getCurrentParamsWithValues. A tap on the
 * preview opens a full map fragment over the activity container, whose result comes back through
 * the fragment result API as a new coordinates value. On Next, each validatable view is checked
 * before the shared edit view model and the host activity are told.
 */
package kz.dalbebex.advert.edit.presentation.address

import android.app.Activity
import android.graphics.PointF
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.IconStyle
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.mapview.MapView
import com.yandex.mapkit.search.SearchFactory
import com.yandex.runtime.image.ImageProvider
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.sdk.util.extension.registerStartActivityForResult
import kz.albevo.sdk.util.extension.view.childViews
import kz.albevo.sdk.util.extension.view.setVisible
import kz.albevo.sdk.util.extension.view.show
import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.map.PostAdvertMapManager
import kz.dalbebex.advert.edit.domain.model.EditAdvertScreenParams
import kz.dalbebex.advert.edit.presentation.EditAdvertContract
import kz.dalbebex.advert.edit.presentation.EditAdvertViewModel
import kz.dalbebex.advert.edit.presentation.OnNextClickListener
import kz.dalbebex.common.presentation.views.DefaultErrorViewGroup
import kz.dalbebex.common.presentation.views.RetryButtonListener
import kz.dalbebex.complex.presentation.select.SelectComplexRouter
import kz.dalbebex.complex.presentation.select.model.ComplexResult
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.map.presentation.DebouncedMapClickListener
import kz.dalbebex.map.presentation.MapKitFactoryLifecycle
import kz.dalbebex.map.presentation.YandexMapLifecycle
import kz.dalbebex.post.domain.ScreenData
import kz.dalbebex.post.presentation.PostParameter
import kz.dalbebex.post.presentation.PostParameterContainer
import kz.dalbebex.post.presentation.PostParameterValidatable
import kz.dalbebex.post.presentation.address.AddressMapEditData
import kz.dalbebex.post.presentation.address.AddressMapEditResultData
import kz.dalbebex.post.presentation.address.AddressMapRouter
import kz.dalbebex.post.presentation.address.AddressMapScreenListener
import kz.dalbebex.post.presentation.parameters.ParameterViewFactory
import kz.dalbebex.ui.dialog.infoviewdialog.InfoViewDialogRouter
import kz.dalbebex.ui.dialog.infoviewdialog.InfoViewDialogViewData
import kz.dalbebex.ui.widget.forms.MapItemView
import kz.dalbebex.ui.widget.forms.SelectComplexView
import kz.dalbebex.ui.widget.forms.TextInputGroupView
import kz.dalbebex.ui.widget.forms.TextInputValueChangeListener
import kz.dalbebex.ui.widget.forms.TextInputView
import kz.dalbebex.ui.widget.forms.UneditableView
import kz.dalbebex.utils.NonFocusingScrollView
import kz.dalbebex.utils.hideKeyboard
import kz.dalbebex.utils.map.MapLifecycleObserver
import kz.dalbebex.utils.setDebouncedOnClickListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

private const val ICON_SCALE = 0.7f

/**
 * Acts as its own listener for the retry button, preview map taps, text input changes and the map
 * screen's back press, and forwards each event to one of the two view models.
 */
class EditAdvertAddressFragment :
    Fragment(R.layout.fragment_edit_advert_address),
    RetryButtonListener,
    DebouncedMapClickListener,
    TextInputValueChangeListener,
    AddressMapScreenListener {

    private lateinit var scrollView: NonFocusingScrollView

    private lateinit var parametersRootView: LinearLayout
    private lateinit var parametersContainerView: LinearLayout

    private lateinit var nextButton: View
    private lateinit var progressBar: View
    private lateinit var errorViewGroup: DefaultErrorViewGroup

    /**
     * Koin builds the screen view model with the EditAdvertScreenParams read from arguments.
     * sharedViewModel resolves EditAdvertViewModel from the activity, so its instance outlives
     * this fragment's own view model.
     */
    private val viewModel: EditAdvertAddressViewModel by viewModel { parametersOf(params) }
    private val editAdvertViewModel: EditAdvertViewModel by sharedViewModel()

    /**
     * The view models are used through the contract interfaces, so the fragment calls only the
     * members those interfaces declare.
     */
    private val editAdvertController: EditAdvertContract.Controller by lazy { editAdvertViewModel }

    private val liveDataProvider: EditAdvertAddressContract.LiveDataProvider by lazy { viewModel }
    private val controller: EditAdvertAddressContract.Controller by lazy { viewModel }

    /**
     * Registered while the fragment is constructed, because the Activity Result API accepts
     * registration only before the fragment is started. Results arrive in
     * handleComplexSelectResult.
     */
    private val selectComplexActivityLauncher =
        registerStartActivityForResult(::handleComplexSelectResult)

    private val parameterViewFactory by inject<ParameterViewFactory>()
    private val infoViewDialogRouter by inject<InfoViewDialogRouter>()
    private val selectComplexRouter by inject<SelectComplexRouter>()
    private val addressMapRouter by inject<AddressMapRouter>()

    /**
     * Resolved by its named qualifier, and used only to move the preview camera in
     * handleMapCoordinates.
     */
    private val mapManager by inject<PostAdvertMapManager>(named("post_advert_map_manager"))
    /**
     * Stays null until handleScreenData meets a MapItemView. Every map call goes through ?., so a
     * screen without a map item does nothing.
     */
    private var mapView: MapView? = null

    private val pointIconImageProvider by lazy {
        ImageProvider.fromResource(context, R.drawable.ic_map_marker_pin)
    }
    /**
     * Anchor (0.5, 1.0) puts the bottom centre of the pin icon on the placemark coordinate, and
     * the icon is drawn at 0.7 of its size.
     */
    private val iconStyle = IconStyle().setAnchor(PointF(0.5f, 1.0f)).setScale(0.7f)

    /**
     * Rebuilt from arguments on every read. A missing advert_id or storage_id becomes an empty
     * string, while requireArguments throws if the fragment has no arguments bundle at all.
     */
    private val params: EditAdvertScreenParams
        get() {
            return EditAdvertScreenParams(
                requireArguments().getString("advert_id").orEmpty(),
                requireArguments().getString("storage_id").orEmpty(),
                "addressFill"
            )
        }

    /**
     * MapKit and search are initialised in onCreate, so both are ready before onViewCreated
     * creates any map view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initMapKitFactory()
        initMapSearchFactory()
    }

    /**
     * Views are bound before observers are attached, because observers can deliver stored values
     * once the view starts and they touch the lateinit views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViews(view)
        setupListeners()
        observeViewModel()
        registerMapFragmentResultListener()
    }

    /**
     * Removes this fragment from the map's input listeners, so the destroyed view's map no longer
     * calls back into it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mapView?.map?.removeInputListener(this)
    }

    override fun onRetryButtonClicked() {
        controller.onLoadScreenData()
    }

    /**
     * The tapped point is ignored. The preview's gestures are disabled in setMapListener, so a tap
     * only opens the full map with the current form values.
     */
    override fun onMapClick(map: Map, point: Point) {
        controller.onMapClicked(getCurrentParamsWithValues())
    }

    /**
     * Every text edit sends the whole current form to the view model, which waits for a pause in
     * edits before geocoding.
     */
    override fun onTextInputValueChanged() {
        controller.onTextInputValueChanged(getCurrentParamsWithValues())
    }

    /**
     * Restores the activity header that openMapScreen hid before showing the map fragment.
     */
    override fun onMapScreenBackPressed() {
        editAdvertController.changeHeaderVisibility(isVisible = true)
    }

    /**
     * Ties the MapKit factory lifecycle to this fragment's lifecycle through an observer.
     */
    private fun initMapKitFactory() {
        val mapKitLifecycle = MapKitFactoryLifecycle(requireContext())
        lifecycle.addObserver(MapLifecycleObserver(mapKitLifecycle))
    }

    private fun initMapSearchFactory() {
        SearchFactory.initialize(requireContext())
    }

    private fun bindViews(view: View) {
        scrollView = view.findViewById(R.id.fragment_edit_advert_address_scroll_view)

        parametersRootView = view.findViewById(R.id.fragment_edit_advert_address_root)
        parametersContainerView = view.findViewById(R.id.fragment_edit_advert_address_container)

        nextButton = view.findViewById(R.id.fragment_edit_advert_address_next_button)
        progressBar = view.findViewById(R.id.fragment_edit_advert_address_progress_bar)
        errorViewGroup = view.findViewById(R.id.fragment_edit_advert_address_error_view_group)
    }

    /**
     * Next runs onNextClicked, and the error view's retry button reloads screen data through
     * onRetryButtonClicked.
     */
    private fun setupListeners() {
        with(nextButton) {
            setDebouncedOnClickListener { onNextClicked() }
        }

        errorViewGroup.setRetryButtonClickListener(this)
    }

    /**
     * The loading and failure flags drive the progress bar and error view. screenData builds the
     * form and params fills it. The three observeOnce sources open a dialog, the complex picker or
     * the map screen, and the initial coordinates update the preview.
     */
    private fun observeViewModel() {
        liveDataProvider.isLoadingLiveData.observe(viewLifecycleOwner) { isLoading ->
            progressBar.setVisible(isLoading)
        }
        liveDataProvider.isLoadFailedLiveData.observe(viewLifecycleOwner) { isLoadFailed ->
            errorViewGroup.setVisible(isLoadFailed)
        }
        liveDataProvider.screenDataLiveData.observe(viewLifecycleOwner) { screenData ->
            handleScreenData(screenData)
        }
        liveDataProvider.paramsLiveData.observe(viewLifecycleOwner) { params ->
            handleParamsValues(params)
        }
        liveDataProvider.uneditableViewLiveData.observeOnce(viewLifecycleOwner) { infoViewData ->
            openUneditableViewDialog(infoViewData)
        }
        liveDataProvider.selectComplexLiveData.observeOnce(viewLifecycleOwner) { complexSelectData ->
            openComplexSelect(complexSelectData)
        }
        liveDataProvider.mapInitialCoordinatesLiveData.observe(viewLifecycleOwner) { mapCoordinates ->
            handleMapCoordinates(mapCoordinates)
        }
        liveDataProvider.openMapLiveData.observeOnce(viewLifecycleOwner) { mapEditData ->
            openMapScreen(mapEditData)
        }
    }

    /**
     * Checks every validatable view in container order. The scroll goes to the first invalid view,
     * but validationError ends up holding the error of the last invalid one, with null read as
     * empty. For example, with invalid views at y 120 and 480, the scroll goes to 120 and the
     * second view's error is reported.
     */
    private fun onNextClicked() {
        var isValidationFailed = false
        var validationError = ""

        parametersContainerView.childViews.forEach { view ->
            if (view is PostParameterValidatable && !view.validate()) {
                // scroll view to first invalid item
                if (!isValidationFailed) {
                    scrollView.smoothScrollTo(0, view.y.toInt())
                }
                isValidationFailed = true
                validationError = view.getValidationError() ?: ""
            }
        }

        // The shared view model hears every Next click, whatever the validation result, and only
        // afterwards is told of a failure.
        editAdvertController.onNextClicked()

        hideKeyboard()

        // Only when every view passes are the current values saved through onParamsValidated. Then
        // the host activity is told to move on, if it implements OnNextClickListener.
        if (isValidationFailed) {
            editAdvertController.onParameterValidationFailed(validationError)
        } else {
            controller.onParamsValidated(getCurrentParamsWithValues())
            with(requireActivity()) {
                if (this is OnNextClickListener) {
                    this.onNextClicked()
                }
            }
        }
    }

    /**
     * The dialog is shown on the parent fragment manager with no tag.
     */
    private fun openUneditableViewDialog(dialogViewData: InfoViewDialogViewData) {
        val fragment = infoViewDialogRouter.createFragment(dialogViewData)
        fragment.show(parentFragmentManager, null)
    }

    /**
     * The pair is destructured in the order the view model stored it, parentRegionId then
     * complexId, and passed to the router as cityId and address.
     */
    private fun openComplexSelect(complexSelectData: Pair<String, String>) {
        val (cityId, address) = complexSelectData
        val intent = selectComplexRouter.createIntent(requireContext(), cityId, address)
        selectComplexActivityLauncher.launch(intent)
    }

    /**
     * Ignores cancelled results and any result whose complex_result extra is missing or is not a
     * ComplexResult.
     */
    private fun handleComplexSelectResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            (activityResult.data?.extras?.getParcelable<Parcelable>("complex_result") as? ComplexResult)
                ?.let { complex ->
                    controller.onComplexSelected(complex)
                }
        }
    }

    /**
     * Views are appended to the container: the header first, then one view per parameter in
     * screenData order. Parameters for which the factory returns null get no view. Listener wiring
     * runs last because it searches the finished set of child views.
     */
    private fun handleScreenData(screenData: ScreenData) {
        parametersRootView.show()

        val context = requireContext()

        val headerView = parameterViewFactory.createHeaderView(
            context,
            title = screenData.title,
            fontRes = R.font.roboto_medium
        )
        parametersContainerView.addView(headerView)

        screenData.params.forEach { parameter ->
            val parameterView = parameterViewFactory.createView(context, parameter)

            if (parameterView != null) {
                // The map item's MapView is kept for later camera and placemark updates, tied to
                // the fragment lifecycle and turned into a tap-only preview.
                if (parameterView is MapItemView) {
                    mapView = parameterView.mapView
                    initMap()
                    mapView?.map?.let { setMapListener(it) }
                }
                parametersContainerView.addView(parameterView)
            }
        }

        setUneditableViewClickListener()
        setSelectComplexViewClickListener()
        setMapViewListener()
    }

    private fun initMap() {
        mapView?.let { mapView ->
            val mapKitLifecycle = YandexMapLifecycle(mapView)
            lifecycle.addObserver(MapLifecycleObserver(mapKitLifecycle))
        }
    }

    /**
     * All gestures are switched off, so the preview cannot be panned, tilted, zoomed or rotated.
     * The only input left is a tap, handled by onMapClick.
     */
    private fun setMapListener(map: Map) {
        map.addInputListener(this)
        map.isScrollGesturesEnabled = false
        map.isTiltGesturesEnabled = false
        map.isZoomGesturesEnabled = false
        map.isRotateGesturesEnabled = false
    }

    /**
     * The view model itself listens to uneditable, complex picker and map item views, so their
     * clicks reach it without passing through the fragment.
     */
    private fun setUneditableViewClickListener() {
        parametersContainerView
            .childViews
            .filterIsInstance<UneditableView>()
            .forEach { uneditableView ->
                uneditableView.setListener(viewModel)
            }
    }

    private fun setSelectComplexViewClickListener() {
        parametersContainerView
            .childViews
            .filterIsInstance<SelectComplexView>()
            .forEach { selectComplexView ->
                selectComplexView.setSelectComplexViewListener(viewModel)
            }
    }

    private fun setMapViewListener() {
        parametersContainerView
            .childViews
            .filterIsInstance<MapItemView>()
            .forEach { mapItemView ->
                mapItemView.setMapItemViewListener(viewModel)
            }
    }

    /**
     * Passing null detaches every text input inside TextInputGroupView containers. Those nested
     * inputs are reached through getParameters, not childViews.
     */
    private fun setTextInputValueChangeListener(listener: TextInputValueChangeListener?) {
        parametersContainerView
            .childViews
            .filterIsInstance<TextInputGroupView>()
            .forEach { view ->
                view.getParameters().filterIsInstance<TextInputView>()
                    .forEach { textInputView ->
                        textInputView.setInputTextValueListener(listener)
                    }
            }
    }

    /**
     * Parameters without a value are left out.
     */
    private fun getCurrentParamsWithValues(): kotlin.collections.Map<String, Any> {
        val paramsMap = mutableMapOf<String, Any>()

        // Containers add each of their child parameters, and plain parameters add themselves. A
        // view that is both adds both, and a repeated identifier keeps the value met last in view
        // order.
        parametersContainerView.childViews.forEach { view ->
            if (view is PostParameterContainer) {
                view.getParameters().forEach { postParameter ->
                    postParameter.getValue()?.let { paramsMap[postParameter.getIdentifier()] = it }
                }
            }

            if (view is PostParameter) {
                view.getValue()?.let { paramsMap[view.getIdentifier()] = it }
            }
        }

        return paramsMap
    }

    /**
     * Text listeners are detached while values are written, so these writes do not reach
     * onTextInputValueChanged and start another coordinates lookup. They are reattached
     * afterwards.
     */
    private fun handleParamsValues(params: kotlin.collections.Map<String, Any>) {
        setTextInputValueChangeListener(null)

        parametersContainerView.childViews.forEach { view ->
            if (view is PostParameterContainer) {
                view.getParameters().forEach { postParameter ->
                    setPostParameterValue(postParameter, params)
                }
            }

            if (view is PostParameter) {
                setPostParameterValue(view, params)
            }
        }

        setTextInputValueChangeListener(this)

        // Reports the form's values after every update. The view model stores only the first
        // report.
        controller.onParamsShown(getCurrentParamsWithValues())
    }

    /**
     * A latitude or longitude of exactly 0.0 clears the map objects without moving the camera.
     * Otherwise the camera moves to the point, keeping its current azimuth, and a single pin
     * replaces any earlier map objects.
     */
    private fun handleMapCoordinates(data: GeoPoint) {
        mapView?.let { mapView ->
            if (data.lat == 0.0 || data.lng == 0.0) {
                mapView.map.mapObjects.clear()
            } else {
                mapManager.moveCameraPosition(
                    mapView,
                    mapView.map.cameraPosition.azimuth,
                    data
                )
                mapView.map.mapObjects.clear()

                val mapPoint = PointViewData(latitude = data.lat, longitude = data.lng)
                mapView.map.mapObjects.addPlacemark(mapPoint, pointIconImageProvider, iconStyle)
            }
        }
    }

    /**
     * The map fragment is added on top of the activity container rather than replacing it, and put
     * on the back stack so back returns to this form. The header is hidden first and shown again
     * by onMapScreenBackPressed. commitAllowingStateLoss lets the transaction run even after state
     * is saved, at the risk of losing it on restore.
     */
    private fun openMapScreen(data: AddressMapEditData) {
        editAdvertController.changeHeaderVisibility(isVisible = false)
        hideKeyboard()
        addressMapRouter.createFragment(true, data).apply {
            setMapScreenListener(this@EditAdvertAddressFragment)
        }.also { fragment ->
            parentFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.slide_in_up,
                    R.anim.slide_in_down,
                    R.anim.slide_out_up,
                    R.anim.slide_out_down
                )
                .add(R.id.activity_edit_advert_container, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Listens on the parent fragment manager, the same manager the map fragment is added to. A
     * non-null AddressMapEditResultData is forwarded to the view model, which turns it into a
     * coordinates param.
     */
    private fun registerMapFragmentResultListener() {
        setFragmentResultListener("map_coordinates_request_key") { _, result ->
            val mapData = result.getParcelable<AddressMapEditResultData>(
                "map_coordinates_bundle_key"
            )

            if (mapData != null) {
                controller.onMapResultReceived(mapData)
            }
        }
    }

    /**
     * A missing key leaves the view untouched, so a partial map, such as one holding only
     * coordinates, updates just that view.
     */
    private fun setPostParameterValue(postParameter: PostParameter, params: kotlin.collections.Map<String, Any>) {
        val value = params[postParameter.getIdentifier()] ?: return
        postParameter.setValue(value)
    }

    /**
     * Acts on whichever view has focus in the activity. With no focused view, nothing happens.
     */
    private fun hideKeyboard() {
        activity?.currentFocus?.let {
            it.hideKeyboard()
            it.clearFocus()
        }
    }

}

/*
 * Drives the address step of the advert form: the user picks a region and optionally a complex on
 * separate screens, types the street (with suggestions), house number and corner street, and fixes
 * a point on the map. User actions go to CreateAdvertAddressViewModel, and its LiveData flow back
 * into the views and camera through the set…/on… handlers below. Results from the region, complex
 * and map screens come back through onActivityResult and are told apart by request code.
 * isMapAvailable is settled in onCreate, before the views are built, and every map call checks it
 * because the map view is never created when the native map libraries fail to load. Observers are
 * attached at three points: on the fragment lifecycle in onCreate, on the view lifecycle in
 * onViewCreated, and on each onStart for map-related data, which is detached in onStop.
 */
package kz.dalbebex.advert.create.presentation.steps.address

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Constraints
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.MapLoadedListener
import com.yandex.mapkit.map.VisibleRegionUtils
import com.yandex.mapkit.mapview.MapView
import com.yandex.mapkit.search.SearchFactory
import com.yandex.runtime.image.ImageProvider
import kz.albevo.archextension.extensions.observe
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.extension.view.getChildViews
import kz.dalbebex.R
import kz.dalbebex.advert.create.domain.model.ComplexLocation
import kz.dalbebex.advert.create.domain.model.Street
import kz.dalbebex.advert.create.domain.validation.CreateAdvertValidationException
import kz.dalbebex.advert.create.domain.validation.ValidationErrorFactory
import kz.dalbebex.advert.create.presentation.CreateAdvertParameter
import kz.dalbebex.advert.create.presentation.CreateAdvertViewModel
import kz.dalbebex.advert.create.presentation.InputFormParameter
import kz.dalbebex.advert.create.presentation.map.PostAdvertMapManager
import kz.dalbebex.advert.create.presentation.map.PostAdvertMapRouter
import kz.dalbebex.advert.create.presentation.map.model.PostMapData
import kz.dalbebex.advert.create.presentation.steps.parameters.form.view.AutoCompleteView
import kz.dalbebex.advert.create.presentation.steps.parameters.form.view.EditableForm
import kz.dalbebex.advert.create.presentation.steps.parameters.form.view.FormView
import kz.dalbebex.advert.create.presentation.steps.parameters.form.view.FormViewLifecycleObserver
import kz.dalbebex.advert.create.presentation.steps.parameters.form.view.TextInputFormView
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.domain.model.MapGeometry
import kz.dalbebex.map.presentation.DebouncedMapClickListener
import kz.dalbebex.map.presentation.DalbebexMapView
import kz.dalbebex.map.presentation.MapKitFactoryLifecycle
import kz.dalbebex.map.presentation.YandexMapLifecycle
import kz.dalbebex.objects.AdvertDetail
import kz.dalbebex.objects.Region
import kz.dalbebex.region.ActivityComplex
import kz.dalbebex.region.ActivityRegion
import kz.dalbebex.region.FragmentComplex
import kz.dalbebex.region.ui.complex.SelectedComplexData
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.utils.Event
import kz.albevo.archextension.extensions.observeNonNull
import kz.dalbebex.utils.observeNullable
import kz.dalbebex.utils.appendRedStar
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import kz.dalbebex.utils.showSnackbar
import kz.dalbebex.utils.toStringOrEmpty
import kz.dalbebex.utils.map.MapLifecycleObserver
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

/**
 * Used only by onMapError when logging.
 */
private val TAG = Logger.makeLogTag("CreateAdvertAddressFragment")

/**
 * Fallback zoom when a map result has no zoom extra, when a region has zoom -1, and for the
 * default camera position.
 */
private const val DEFAULT_ZOOM = 0.0f
/**
 * Fallbacks for missing lat and lon extras in the map screen result.
 */
private const val DEFAULT_LATITUDE = 0.0
private const val DEFAULT_LONGITUDE = 0.0
private const val KZ_LATITUDE = 51.17
private const val KZ_LONGITUDE = 77.44
/**
 * Applied to the map view after its start and end are both tied to the parent.
 */
private const val MAP_VIEW_HORIZONTAL_BIAS = 0.0f
/**
 * After one scroll to an error, further scroll requests are ignored for this many milliseconds.
 */
private const val SCROLL_TO_VIEW_INTERVAL = 1000L
/**
 * Passed to the street input as the number of typed symbols needed before suggestions start.
 */
private const val SYMBOL_COUNT = 3
/**
 * Passed to the street input as its autocomplete delay.
 */
private const val AUTO_COMPLETE_DELAY = 3000L
/**
 * Request codes that onActivityResult uses to tell the three result screens apart, so they must
 * stay distinct.
 */
private const val RC_MAP_OBJECT_LOCATION = 1
private const val RC_REGION_SELECTION = 2
private const val RC_COMPLEX_SELECTION = 3

/**
 * Compared with Region.regionType to decide whether the region name is copied into the street
 * input.
 */
private const val REGION_TYPE_MICRO_DISTRICT = "microdistrict"

/**
 * The fragment is its own listener for button clicks, complex selection, form value changes, form
 * errors and map taps, so `this` is what gets registered with those views.
 */
class CreateAdvertAddressFragment : BaseDalbebexFragment(R.layout.fragment_advert_create_address),
    View.OnClickListener,
    FragmentComplex.onComplexSelectedListener,
    FormView.OnFormValueChangeListener,
    FormView.OnAutoCompleteFormValueChangeListener,
    FormView.OnFormViewErrorListener,
    EditableForm,
    DebouncedMapClickListener {

    /**
     * Scoped to the host activity, so it is shared with the other steps; here it only receives the
     * screen-opened call.
     */
    private val createAdvertViewModel by sharedViewModel<CreateAdvertViewModel>()
    /**
     * Fragment-scoped model that owns the address state; most handlers below only forward to it or
     * render its LiveData.
     */
    private val viewModel by viewModel<CreateAdvertAddressViewModel>()
    /**
     * Turns a validator name into the message shown under the failing field.
     */
    private val validationErrorFactory by inject<ValidationErrorFactory>()
    /**
     * Builds the intent for the map screen in showMapActivity.
     */
    private val postAdvertMapRouter: PostAdvertMapRouter by inject()

    private lateinit var parentLayout: ScrollView
    private lateinit var constraintLayout: ConstraintLayout
    private lateinit var buttonRegion: AppCompatButton
    private lateinit var buttonComplex: AppCompatButton
    private lateinit var mapView: DalbebexMapView
    private lateinit var mapErrorText: TextView
    private lateinit var regionErrorText: TextView
    private lateinit var headerRegion: TextView
    private lateinit var headerComplex: TextView
    private lateinit var headerMap: TextView
    private lateinit var inputFormStreet: AutoCompleteView
    private lateinit var inputFormHouseNumber: TextInputFormView
    private lateinit var inputFormCornerStreet: TextInputFormView
    private lateinit var mapStubImage: ImageView
    private lateinit var mapStubPrimaryText: TextView
    private lateinit var mapStubSecondaryText: TextView
    private lateinit var progressBar: ProgressBar

    /**
     * Stays null until initInputFormStreet runs with a context, so every use is null-safe.
     */
    private var streetAdapter: AutoCompleteStreetAdapter? = null
    /**
     * Last point from selectedPointLiveData. It is read by the map load listener and by
     * updateMapPosition, where it takes priority over the region.
     */
    private var selectedGeoPoint: GeoPoint? = null
    /**
     * Set from regionLiveData. It is needed to open the map screen, and onRegionSelected compares
     * against it to skip re-selecting the same region.
     */
    private var selectedRegion: Region? = null
    /**
     * First and last entries of the selected region's parent ids. The first is the fallback region
     * for the complex screen, and the last is sent to the map screen.
     */
    private var parentRegionId: String? = null
    private var childRegionId: String? = null
    /**
     * Gate for scrollToViewIfNeed. It turns false after a scroll and back to true after
     * SCROLL_TO_VIEW_INTERVAL.
     */
    private var needToScroll = true
    /**
     * Starts true and is cleared by either init method when the native map library fails to load.
     * After that, the map view is never assigned and all map work is skipped.
     */
    private var isMapAvailable: Boolean = true

    /**
     * Taken by its named qualifier; it moves the camera and creates placemarks.
     */
    private val mapManager: PostAdvertMapManager by inject(named("post_advert_map_manager"))

    companion object {
        @JvmStatic
        fun newInstance(): Fragment = CreateAdvertAddressFragment()
    }

    /**
     * The MapKit factory is started first; if that fails, the early return skips the search
     * factory. The observers here are bound to the fragment, not to its view, so they outlive view
     * recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initMapKitFactory()
        observeComplexLocationLiveData()
        if (!isMapAvailable) return
        initMapSearchFactory()
    }

    /**
     * View binding must come before the view-lifecycle observers, because their callbacks write
     * into the bound views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        observeViewModel()
    }

    override fun onStart() {
        super.onStart()
        // Map-related observers are attached on every start. They are removed again in onStop,
        // so repeated start/stop cycles do not stack them.
        observeMapViewModel()
        // Runs even without a map, so the view model is told about each start regardless.
        viewModel.onStart()
        if (!isMapAvailable) return
        // mapGeometry is lazy: the first start computes it from the visible region, and later
        // starts resend that same polygon.
        viewModel.onMapInitialized(MapGeometry(mapGeometry))
    }

    /**
     * Called when the fragment becomes the visible page; it reports this screen to the shared
     * model.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            createAdvertViewModel.onScreenOpened(2)
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with observeMapViewModel in onStart.
        removeMapObservers()
    }

    /**
     * Creating MapKitFactoryLifecycle throws UnsatisfiedLinkError when the native map code cannot
     * be loaded; that error is caught and turned into the availability flag. With no context
     * nothing happens, and the flag keeps its value.
     */
    private fun initMapKitFactory() {
        context?.let {
            try {
                val mapKitLifecycle = MapKitFactoryLifecycle(it)
                // The observer is added to the fragment's own lifecycle, not the view's, so it
                // spans view recreation.
                lifecycle.addObserver(MapLifecycleObserver(mapKitLifecycle))
                isMapAvailable = true
            } catch (e: UnsatisfiedLinkError) {
                isMapAvailable = false
                viewModel.onMapAvailabilityChanged(isMapAvailable)
            }
        }
    }

    /**
     * Same pattern as initMapKitFactory, but for SearchFactory.initialize. A failure here also
     * switches the map off and notifies the view model.
     */
    private fun initMapSearchFactory() {
        context?.let {
            try {
                SearchFactory.initialize(it)
                isMapAvailable = true
            } catch (e: UnsatisfiedLinkError) {
                isMapAvailable = false
                viewModel.onMapAvailabilityChanged(isMapAvailable)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, so backing out of a picker leaves the current selection
        // unchanged.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            RC_REGION_SELECTION -> {
                // A region result must carry extra_region, otherwise this throws. Missing parent
                // ids become an empty list, and true marks the choice as made by the user, which
                // resets the dependent fields in setSelectedRegion.
                onRegionSelected(
                    RegionParameter(
                        data!!.getParcelableExtra("extra_region")
                            ?: throw IllegalArgumentException("Cannot find object: Region with key: extra_region"),
                        data.getStringArrayExtra("extra_region_parents_id")
                            ?.toMutableList() ?: mutableListOf(),
                        true
                    )
                )
            }
            RC_MAP_OBJECT_LOCATION -> {
                // Missing extras fall back to the defaults. An intent with only lat and lon
                // therefore yields zoom 0.0f.
                data?.let {
                    onGeoPointSelected(
                        GeoPoint(
                            data.getDoubleExtra("lat", DEFAULT_LATITUDE),
                            data.getDoubleExtra("lon", DEFAULT_LONGITUDE),
                            data.getFloatExtra("zoom", DEFAULT_ZOOM)
                        ), true
                    )
                }
            }
            RC_COMPLEX_SELECTION -> {
                // The complex screen returns only the name and id, so the full complex id is
                // passed as null; the Complex is built without it.
                onComplexSelected(
                    data?.getStringExtra("extra_complex_name"),
                    data?.getStringExtra("extra_complex_id"),
                    null
                )
            }
        }
    }

    /**
     * Lazy, so it is created only after mapView exists, on the first addMarker call.
     */
    private val pointIconImageProvider by lazy {
        ImageProvider.fromResource(mapView.context, R.drawable.ic_map_marker_pin)
    }

    /**
     * Computed once from the visible region on first access and reused afterwards, so later camera
     * moves do not change it.
     */
    private val mapGeometry by lazy { VisibleRegionUtils.toPolygon(mapView.map.visibleRegion) }

    /**
     * Runs when the map finishes loading. It calls switchOffClickableMap, positions the camera
     * from the current point, region or default, and reports any point already selected.
     */
    private val mapLoadedListener = MapLoadedListener {
        mapView.switchOffClickableMap()

        updateMapPosition()

        selectedGeoPoint?.let {
            viewModel.onMapLoaded(it)
        }
    }

    /**
     * Errors for the region field go to the region error text and scroll to the region header. Any
     * other field is looked up among the form views by its parameter name, and the same view is
     * the scroll target; an unmatched name shows nothing.
     */
    override fun onFormViewError(exception: CreateAdvertValidationException) {
        val field: View?
        val singleView: View?
        if (isRegionField(exception.field)) {
            field = regionErrorText
            singleView = headerRegion
        } else {
            field = findFormView(exception.field)
            singleView = field
        }

        scrollToViewIfNeed(singleView)

        if (field != null) {
            showErrorMessage(field, exception)
        }
    }

    /**
     * Only the first error in a burst scrolls the page. Example: three errors reported together
     * scroll to the first one, and the other two arrive while needToScroll is false. A null view
     * also uses up the window.
     */
    private fun scrollToViewIfNeed(view: View?) {
        if (!needToScroll) {
            return
        }
        needToScroll = false
        view?.let { scrollToView(it) }
        Handler().postDelayed({ needToScroll = true }, SCROLL_TO_VIEW_INTERVAL)
    }

    /**
     * Posted so the scroll runs after pending layout. view.y is relative to the view's parent, the
     * constraint layout inside the scroll view.
     */
    private fun scrollToView(view: View) {
        parentLayout.post {
            parentLayout.scrollTo(0, view.y.toInt())
        }
    }

    /**
     * Prefills the step from a saved advert whose data map uses flat keys such as "map.lat". Each
     * lookup is wrapped in try and uses a safe cast, so a failing read or a value of another type
     * becomes null and that field is skipped.
     */
    override fun fillParamsWithAdvert(advert: AdvertDetail) {
        advert.data!!.apply {
            val regionId = try {
                this["map.geo_id"]
            } catch (e: Exception) {
                null
            }
            if (regionId != null) {
                // Only the id is sent; the view model resolves the region itself.
                viewModel.requestRegionById(regionId.toString(), false)
            }

            val latitude = try {
                this["map.lat"] as? Double
            } catch (e: Exception) {
                null
            }
            val longitude = try {
                this["map.lon"] as? Double
            } catch (e: Exception) {
                null
            }
            val zoom = try {
                this["map.zoom"] as? Float
            } catch (e: Exception) {
                null
            }
            // The point is applied only when all three values have exactly these types. A zoom
            // stored as a Double fails the Float cast, so no point is set.
            if (latitude != null && longitude != null && zoom != null) {
                onGeoPointSelected(GeoPoint(latitude, longitude, zoom), true)
            }

            val complexName = try {
                this["house.complex_name"] as? String
            } catch (e: Exception) {
                null
            }
            if (complexName != null) {
                // Only the button text is set here; the view model's complex selection is left as
                // it is.
                buttonComplex.text = complexName
            }

            val streetName = try {
                this["map.street"] as? String
            } catch (e: Exception) {
                null
            }
            if (streetName != null) {
                inputFormStreet.setText(streetName)
            }

            val houseNum = try {
                this["map.house_num"] as? String
            } catch (e: Exception) {
                null
            }
            if (houseNum != null) {
                inputFormHouseNumber.setText(houseNum)
            }

            val cornerStreet = try {
                this["map.corner_street"] as? String
            } catch (e: Exception) {
                null
            }
            if (cornerStreet != null) {
                inputFormCornerStreet.setText(cornerStreet)
            }
        }
    }

    /**
     * A FormView shows the message itself. Any other view is made visible and, if it is a
     * TextView, gets the message as its text.
     */
    private fun showErrorMessage(field: View, exception: CreateAdvertValidationException) {
        val message = validationErrorFactory.createErrorText(exception.validatorName)

        if (field is FormView) {
            field.showError(message)
        } else {
            field.setVisible()
            (field as? TextView)?.text = message
        }
    }

    /**
     * Resolves the string resource and shows it through the snackbar overload below.
     */
    override fun showMessage(error: Int) {
        showMessage(getString(error))
    }

    internal fun showMessage(message: String) {
        view?.showSnackbar(message)
    }

    /**
     * Choosing a point, or clearing it with null, hides the map error before the view model is
     * told.
     */
    private fun onGeoPointSelected(geoPoint: GeoPoint?, isSetByMap: Boolean) {
        mapErrorText.setGone()
        viewModel.onGeoPointSelected(geoPoint, isSetByMap)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_region -> showDialogRegion()
            R.id.fragment_advert_create_btn_complex -> {
                // The complex screen needs a region: the selected region's id comes first, then
                // the parent region id, and with neither the click is ignored.
                val regionId = (selectedRegion?.id ?: parentRegionId) ?: return
                showDialogComplex(regionId)
            }
        }
    }

    override fun onMapClick(map: Map, point: Point) {
        // The tapped point is not used; the view model is only told that the map was tapped.
        viewModel.onMapClicked()
    }

    // The address step holds text inputs only, so its parameters carry strings.
    @Suppress("UNCHECKED_CAST")
    override fun onFormValueChange(parameter: CreateAdvertParameter<*>) {
        viewModel.onFormValueChange(parameter as CreateAdvertParameter<String>)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onAutoCompleteFormValueChange(parameter: CreateAdvertParameter<*>) {
        // Every change to the street text is forwarded as a parameter update. Non-null text is
        // also wrapped as a Street for the suggestion lookup.
        viewModel.onRegionSelected(parameter as CreateAdvertParameter<String>)
        (parameter.value as String?)?.let {
            viewModel.onAutoCompleteFormValueChanged(Street(it))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onAutoCompleteFormValueItemClicked(parentView: AdapterView<*>, itemId: Int) {
        // Items that are not Street objects are ignored. A picked suggestion is stored under
        // "map.street" with its name and then passed on as the chosen street.
        val street = parentView.getItemAtPosition(itemId) as? Street ?: return
        viewModel.onRegionSelected(InputFormParameter("map.street", street.name) as CreateAdvertParameter<String>)
        viewModel.onAutoCompleteFormValueItemClicked(street)
    }

    private fun onRegionSelected(region: RegionParameter?) {
        // Equality on Region stops a re-delivered or repeated choice from re-running the
        // selection.
        if (region != null && selectedRegion != region.region) {
            viewModel.onRegionSelected(region)
        }
    }

    fun onComplexSelected(
        name: String?,
        id: String?,
        fullComlexId: String?
    ) {
        // A name and an id are needed to build a Complex; the full id may be absent. A missing
        // name or id clears the selection instead.
        val complex = if (name != null && id != null) {
            viewModel.loadComplexLocationById(id)
            Complex(id, name, fullComlexId)
        } else {
            null
        }
        viewModel.onComplexSelected(complex)
    }

    /**
     * The complex list screen supplies the full complex id as well, so nothing is passed as null
     * here, unlike the activity result path.
     */
    override fun onComplexSelected(data: SelectedComplexData) {
        viewModel.loadComplexLocationById(data.id)
        viewModel.onComplexSelected(
            Complex(
                data.id,
                data.name,
                data.fullComplexId
            )
        )
    }

    /**
     * Order matters here. Views are bound before addMapView uses constraintLayout and
     * mapErrorText, listeners are set after the map view exists, and initMap runs last and only
     * when a map is available.
     */
    private fun initViews(view: View) {
        parentLayout = view.findViewById(R.id.fragment_advert_create_address_parent_layout)
        constraintLayout = view.findViewById(R.id.fragment_advert_create_constraint_layout)
        buttonRegion = view.findViewById(R.id.btn_region)
        buttonComplex = view.findViewById(R.id.fragment_advert_create_btn_complex)
        mapErrorText = view.findViewById(R.id.fragment_advert_create_error_text_map)
        regionErrorText = view.findViewById(R.id.fragment_advert_create_error_text_region)
        headerRegion = view.findViewById(R.id.fragment_advert_create_header_country)
        headerComplex = view.findViewById(R.id.fragment_advert_create_header_complex)
        headerMap = view.findViewById(R.id.fragment_advert_create_header_map)
        inputFormStreet = view.findViewById(R.id.fragment_advert_create_form_street)
        inputFormHouseNumber = view.findViewById(R.id.fragment_advert_create_form_house_number)
        inputFormCornerStreet = view.findViewById(R.id.fragment_advert_create_form_corner_street)
        progressBar = view.findViewById(R.id.fragment_advert_create_address_progress_bar)
        mapStubImage = view.findViewById(R.id.fragment_advert_create_map_stub_image)
        mapStubPrimaryText = view.findViewById(R.id.fragment_advert_create_map_stub_primary_text)
        mapStubSecondaryText = view.findViewById(R.id.fragment_advert_create_map_stub_secondary_text)

        if (isMapAvailable) {
            addMapView()
        } else {
            showMapStub()
        }

        setupListeners()

        // These names are the parameter keys that findFormView, onAddressParametersChanged and
        // onDynamicParametersChanged match against.
        initFormInputView(
            inputFormStreet,
            "map.street"
        )
        initFormInputView(
            inputFormHouseNumber,
            "map.house_num"
        )
        initFormInputView(
            inputFormCornerStreet,
            "map.corner_street"
        )

        // Marks the region and map headers as required.
        appendRedStar(headerRegion)
        appendRedStar(headerMap)

        initInputFormStreet()

        if (!isMapAvailable) {
            return
        }

        initMap()
    }

    /**
     * The map view is created in code and given a generated id so the ConstraintSet can refer to
     * it.
     */
    private fun addMapView() {
        context?.let { context ->
            mapView = DalbebexMapView(context)
            mapView.id = View.generateViewId()
            constraintLayout.addView(mapView, getMapViewParams())
            setMapViewConstraints()
        }
    }

    /**
     * Full width, with the height taken from a dimension resource.
     */
    private fun getMapViewParams(): Constraints.LayoutParams {
        val height =
            resources.getDimension(R.dimen.fragment_new_adv_page_address_map_height)
                .toInt()
        return Constraints.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }

    /**
     * Clones the current layout constraints and adds the map's: tied to both parent edges, placed
     * below the map error text with a medium margin, and then applied.
     */
    private fun setMapViewConstraints() {
        val constraintSet = ConstraintSet()

        val margin = resources.getDimension(R.dimen.view_medium_margin).toInt()

        constraintSet.clone(constraintLayout)
        constraintSet.connect(mapView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(mapView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.connect(mapView.id, ConstraintSet.TOP, mapErrorText.id, ConstraintSet.BOTTOM, margin)
        constraintSet.setHorizontalBias(mapView.id, MAP_VIEW_HORIZONTAL_BIAS)
        constraintSet.applyTo(constraintLayout)
    }

    /**
     * Shown instead of the map when the native library is missing.
     */
    private fun showMapStub() {
        mapStubImage.setVisible()
        mapStubPrimaryText.setVisible()
        mapStubSecondaryText.setVisible()
    }

    private fun setupListeners() {
        setupFormButtonListeners()
        setupMapViewListeners()
    }

    private fun setupFormButtonListeners() {
        buttonRegion.setOnClickListener(this)
        buttonComplex.setOnClickListener(this)
    }

    /**
     * Registers this fragment for map input and the load callback; it is skipped without a map
     * because mapView is never assigned then.
     */
    private fun setupMapViewListeners() {
        if (!isMapAvailable) {
            return
        }
        mapView.map.addInputListener(this)
        mapView.map.setMapLoadedListener(mapLoadedListener)
    }

    /**
     * Bound to the fragment, not the view. LiveData delivers only once the fragment is started,
     * which comes after onViewCreated has bound the views these callbacks write to.
     */
    private fun observeComplexLocationLiveData() {
        // A complex location fills the three text fields and the map point in one go, through
        // setComplexLocation.
        observe(viewModel.complexLocationLiveData, this) { complexLocation ->
            setComplexLocation(complexLocation)
        }

        // The address repository holds null in these after a reset or a restore of unset fields,
        // so each value is taken as nullable.
        observe(viewModel.streetLiveData, this) { street: String? ->
            setSelectedStreet(street)
        }

        observe(viewModel.houseNumberLiveData, this) { houseNumber: String? ->
            setSelectedHouseNumber(houseNumber)
        }

        observe(viewModel.cornerStreetLiveData, this) { cornerStreet: String? ->
            setSelectedCornerStreet(cornerStreet)
        }
    }

    /**
     * Bound to viewLifecycleOwner, so these observers are dropped when the view is destroyed and
     * re-added by the next onViewCreated.
     */
    private fun observeViewModel() {
        observeNonNull(viewModel.addressParametersLiveData, viewLifecycleOwner) { parameters ->
            onAddressParametersChanged(parameters)
        }

        observeNonNull(
            viewModel.dynamicRequiredParamsLiveData,
            viewLifecycleOwner
        ) { dynamicParams ->
            onDynamicParametersChanged(dynamicParams)
        }

        observeNonNull(viewModel.regionLiveData, viewLifecycleOwner) { region ->
            setSelectedRegion(region)
        }

        observeNonNull(viewModel.complexEnabledLiveData, viewLifecycleOwner) { isVisible ->
            setComplexVisible(isVisible)
        }

        observeNonNull(viewModel.isEditModeLiveData, viewLifecycleOwner) { isEditMode ->
            onEditModeSet(isEditMode)
        }

        // Observed as nullable, because a null complex resets the button to "not selected".
        observe(viewModel.complexLiveData, viewLifecycleOwner) { complex: Complex? ->
            setSelectedComplex(complex)
        }

        observeNonNull(viewModel.selectedPointLiveData, viewLifecycleOwner) { point ->
            setSelectedGeoPoint(point)
        }

        observeNonNull(viewModel.isRegionEditableLiveData, viewLifecycleOwner) { isEditable ->
            onRegionEditableSet(isEditable)
        }

        // Wrapped in Event, so each requested region is applied at most once.
        observeNonNull(viewModel.requestedRegionLiveData, viewLifecycleOwner) {
            setRequestedRegion(it)
        }
    }

    /**
     * Attached on every onStart with the view's lifecycle owner.
     */
    private fun observeMapViewModel() {
        observeOnce(viewModel.errorMessageLiveData, viewLifecycleOwner) { message ->
            showMessage(message)
        }

        observeOnce(viewModel.suggestedStreetsLiveData, viewLifecycleOwner) { streets ->
            onSuggestedStreetsLoaded(streets)
        }

        observeOnce(viewModel.mapPointObjectLiveData, viewLifecycleOwner) { point ->
            onMapPointObjectLoaded(point)
        }

        observeOnce(viewModel.errorMapDataLoadingLiveData, viewLifecycleOwner) { error ->
            onMapError(error)
        }

        observeOnce(viewModel.addedMarker, viewLifecycleOwner) { geoPoint ->
            addMarker(geoPoint)
        }

        observeOnce(viewModel.loadingLiveData, viewLifecycleOwner) { isVisible ->
            toggleProgressBar(isVisible)
        }
    }

    /**
     * removeObservers with an owner removes every observer bound to that owner on each listed
     * LiveData.
     */
    private fun removeMapObservers() {
        viewModel.errorMessageLiveData.removeObservers(viewLifecycleOwner)
        viewModel.suggestedStreetsLiveData.removeObservers(viewLifecycleOwner)
        viewModel.mapPointObjectLiveData.removeObservers(viewLifecycleOwner)
        viewModel.errorMapDataLoadingLiveData.removeObservers(viewLifecycleOwner)
        viewModel.addedMarker.removeObservers(viewLifecycleOwner)
    }

    /**
     * A loaded point object opens the map screen centred on it.
     */
    internal fun onMapPointObjectLoaded(geoPoint: GeoPoint) {
        showMapActivity(geoPoint)
    }

    internal fun onSuggestedStreetsLoaded(suggestedStreets: List<Street>) {
        // The adapter is refilled in place and then notified, so the open dropdown updates.
        streetAdapter?.setData(suggestedStreets)
        streetAdapter?.notifyDataSetChanged()
    }

    /**
     * Map data errors are only logged, and an exception without a message logs nothing.
     */
    internal fun onMapError(error: Exception) {
        error.message?.let { Logger.e(TAG, it) }
    }

    /**
     * The complex button and its header are shown or hidden together.
     */
    internal fun setComplexVisible(isVisible: Boolean) {
        if (isVisible) {
            buttonComplex.setVisible()
            headerComplex.setVisible()
        } else {
            buttonComplex.setGone()
            headerComplex.setGone()
        }
    }

    /**
     * Edit mode and non-editable regions share the same look: error text shown, accent colour on
     * the button, and the button disabled. Whichever of the two LiveData emits last decides the
     * state.
     */
    internal fun onEditModeSet(isEditMode: Boolean) {
        if (isEditMode) {
            showError()
            buttonRegion.isEnabled = false
        } else {
            hideError()
            buttonRegion.isEnabled = true
        }
    }

    internal fun onRegionEditableSet(isRegionEditable: Boolean) {
        if (!isRegionEditable) {
            showError()
            buttonRegion.isEnabled = false
        } else {
            hideError()
            buttonRegion.isEnabled = true
        }
    }

    /**
     * A field counts as required when its name is a key in the map; the Boolean values are not
     * read. Example: {"map.house_num": false} still marks the house number as required. The corner
     * street is never changed here.
     */
    internal fun onDynamicParametersChanged(dynamicParams: kotlin.collections.Map<String, Boolean>) {
        val houseNumberParamName = inputFormHouseNumber.getName()
        val streetParamName = inputFormStreet.getName()
        val houseNumRequired = dynamicParams.containsKey(houseNumberParamName)
        val streetRequired = dynamicParams.containsKey(streetParamName)

        inputFormHouseNumber.setIsRequired(houseNumRequired)
        inputFormStreet.setIsRequired(streetRequired)
    }

    /**
     * getContentIfNotHandled returns null for an event that was already consumed, so a redelivered
     * value after view recreation does not select again.
     */
    internal fun setRequestedRegion(event: Event<RegionParameter>) {
        event.getContentIfNotHandled()?.let { region ->
            onRegionSelected(region)
        }
    }

    /**
     * Each text field goes to the view model through toStringOrEmpty, so a null location clears
     * all three. Only a non-null location also sets the map point, with its zoom converted to
     * Float.
     */
    internal fun setComplexLocation(complexLocation: ComplexLocation?) {
        viewModel.onStreetSelected(complexLocation?.street.toStringOrEmpty())
        viewModel.onHouseNumberSelected(complexLocation?.houseNumber.toStringOrEmpty())
        viewModel.onCornerStreetSelected(complexLocation?.cornerStreet.toStringOrEmpty())
        if (complexLocation == null) return
        onGeoPointSelected(
            GeoPoint(
                complexLocation.latitude,
                complexLocation.longitude,
                complexLocation.zoom.toFloat()
            ), true
        )
    }

    /**
     * Only keys present in the map are applied; a missing key leaves that input as it is.
     */
    internal fun onAddressParametersChanged(parameters: kotlin.collections.Map<String, CreateAdvertParameter<String>>) {
        parameters["map.street"]?.let {
            setSelectedStreet(it.value)
        }
        parameters["map.house_num"]?.let {
            setSelectedHouseNumber(it.value)
        }
        parameters["map.corner_street"]?.let {
            setSelectedCornerStreet(it.value)
        }
    }

    private fun initMap() {
        // The cast assumes DalbebexMapView is a MapView. The map lifecycle observer forwards start
        // and stop to it.
        val yandexLifecycle = YandexMapLifecycle(mapView as MapView)
        viewLifecycleOwner.lifecycle.addObserver(MapLifecycleObserver(yandexLifecycle))
    }

    /**
     * Needs a context for the adapter; without one, streetAdapter stays null and suggestions are
     * never shown.
     */
    private fun initInputFormStreet() {
        val context = context ?: return
        val adapter = AutoCompleteStreetAdapter(context, R.layout.item_post_advert_suggest_street)
        streetAdapter = adapter
        inputFormStreet.setAdapter(adapter)
        inputFormStreet.setAutoCompleteDelay(AUTO_COMPLETE_DELAY)
        inputFormStreet.setThreshold(SYMBOL_COUNT)
        inputFormStreet.setOnAutoCompleteFormValueChangeListener(this)
    }

    /**
     * The map screen needs a selected region. Without one, the user is asked to pick a region
     * first.
     */
    private fun showMapActivity(geoPoint: GeoPoint) {

        val region = selectedRegion
        if (region != null) {
            startActivityForResult(
                postAdvertMapRouter.createIntent(
                    getPostMapData(
                        region,
                        geoPoint,
                        childRegionId
                    )
                ), RC_MAP_OBJECT_LOCATION
            )
        } else {
            showMessage(R.string.select_region)
        }
    }

    /**
     * Sends the point, the region id and the last parent id to the map screen.
     */
    private fun getPostMapData(region: Region, geoPoint: GeoPoint, childRegionId: String?): PostMapData {
        return PostMapData(
            geoPoint.lat,
            geoPoint.lng,
            geoPoint.zoom,
            region.id,
            childRegionId
        )
    }

    /**
     * The result arrives in onActivityResult under RC_REGION_SELECTION.
     */
    private fun showDialogRegion() {
        startActivityForResult(
            ActivityRegion.createIntent(context),
            RC_REGION_SELECTION
        )
    }

    /**
     * The region id limits the complex list. The result arrives under RC_COMPLEX_SELECTION.
     */
    private fun showDialogComplex(regionId: String) {
        startActivityForResult(
            ActivityComplex.createIntent(context, regionId),
            RC_COMPLEX_SELECTION
        )
    }

    /**
     * Camera priority: the selected point first, then the selected region, then the default
     * coordinates with DEFAULT_ZOOM.
     */
    private fun updateMapPosition() {
        if (!isMapAvailable) {
            return
        }

        val selectedGeoPoint = this.selectedGeoPoint
        if (selectedGeoPoint != null) {
            moveMapTo(selectedGeoPoint)
        } else {
            val selectedRegion =
                selectedRegion
            if (selectedRegion != null) {
                moveMapTo(selectedRegion)
            } else {
                // Default camera position when neither a point nor a region is selected
                moveMapTo(KZ_LATITUDE, KZ_LONGITUDE, DEFAULT_ZOOM)
            }
        }
    }

    private fun moveMapTo(geoPoint: GeoPoint) {
        moveMapTo(geoPoint.lat, geoPoint.lng, geoPoint.zoom)
    }

    private fun moveMapTo(region: Region) {
        // A region zoom of -1 means none is set. Example: zoom 12 becomes 12f, while -1 falls back
        // to DEFAULT_ZOOM.
        val zoom = if (region.zoom != -1) region.zoom.toFloat() else DEFAULT_ZOOM
        moveMapTo(region.lat, region.lon, zoom)
    }

    private fun moveMapTo(lat: Double, lon: Double, zoom: Float) {
        val point = GeoPoint(lat, lon, zoom)
        // The current azimuth is kept, so moving the camera does not reset its rotation.
        val azimuth = mapView.map.cameraPosition.azimuth
        mapManager.moveCameraPosition(mapView as MapView, azimuth, point)
    }

    internal fun addMarker(geoPoint: GeoPoint) {
        if (!isMapAvailable) {
            return
        }
        // The icon provider is created on first use here.
        mapManager.createPlacemark(mapView as MapView, geoPoint, pointIconImageProvider)
    }

    private fun clearMarker() {
        if (!isMapAvailable) {
            return
        }
        // Removes every object on the map, not only the last marker.
        mapView.map.mapObjects.clear()
    }

    /**
     * Two overloads for the two input types. Each sets the parameter name and ties the view to the
     * view lifecycle, with this fragment passed as the listener argument.
     */
    private fun initFormInputView(formView: TextInputFormView, name: String) {
        formView.setName(name)
        viewLifecycleOwner.lifecycle.addObserver(FormViewLifecycleObserver(formView, this))
    }

    private fun initFormInputView(formView: AutoCompleteView, name: String) {
        formView.setName(name)
        viewLifecycleOwner.lifecycle.addObserver(FormViewLifecycleObserver(formView, this))
    }

    /**
     * For a microdistrict, the street is prefilled with the region name minus its prefix; for any
     * other type it is cleared. The house number and corner street are always cleared.
     */
    private fun updateInputForms(region: Region) {
        val isMicrodistrict = isRegionTypeMicrodistrict(region)
        if (isMicrodistrict) {
            val microdistrictName = getMicrodistrictName(region)
            inputFormStreet.setText(microdistrictName)
        } else {
            inputFormStreet.setText("")
        }

        inputFormCornerStreet.setText("")
        inputFormHouseNumber.setText("")
    }

    internal fun setSelectedComplex(complex: Complex?) {
        // A null complex or a complex without a name shows the "not selected" text.
        val selectedComplex = complex?.name ?: getString(R.string.not_selected)
        buttonComplex.text = selectedComplex
    }

    internal fun setSelectedStreet(street: String?) {
        // Detach the listener so the programmatic text change is not reported back
        inputFormStreet.setOnAutoCompleteFormValueChangeListener(null)
        inputFormStreet.setText(street ?: "")
        inputFormStreet.setOnAutoCompleteFormValueChangeListener(this)
    }

    /**
     * Like the street, the listener is detached so the programmatic text is not sent back to the
     * view model.
     */
    internal fun setSelectedHouseNumber(houseNumber: String?) {
        inputFormHouseNumber.setOnFormValueChangeListener(null)
        inputFormHouseNumber.setText(houseNumber ?: "")
        inputFormHouseNumber.setOnFormValueChangeListener(this)
    }

    internal fun setSelectedCornerStreet(cornerStreet: String?) {
        inputFormCornerStreet.setText(cornerStreet ?: "")
    }

    /**
     * The first and last parent ids become the parent and child region. Example: ["a","b","c"]
     * gives "a" and "c", a single id gives the same value for both, and null or an empty list
     * gives null for both.
     */
    internal fun setSelectedRegion(region: RegionParameter) {
        val parentIdsIterator = region.regionParentIds
        val currentRegion = region.region

        this.selectedRegion = currentRegion
        parentRegionId = parentIdsIterator?.firstOrNull()
        childRegionId = parentIdsIterator?.lastOrNull()
        buttonRegion.text = currentRegion.name

        // Only a choice made by the user resets the fields that depend on the region: the inputs,
        // the complex, the map point and the region error. A restored or requested region keeps
        // them.
        if (region.selectedByUser) {
            updateInputForms(currentRegion)
            onComplexSelected(null, null, null)
            onGeoPointSelected(null, false)
            regionErrorText.setGone()
        }
        // The camera is moved in both cases. It goes to the region unless a point is still
        // selected.
        updateMapPosition()
    }

    /**
     * Stores the point, moves the camera, then replaces the marker. A null point removes the
     * marker and the camera falls back to the region or the default.
     */
    internal fun setSelectedGeoPoint(geoPoint: GeoPoint?) {
        this.selectedGeoPoint = geoPoint
        updateMapPosition()

        clearMarker()
        selectedGeoPoint?.let {
            addMarker(it)
        }
    }

    /**
     * Views with no text are left unchanged.
     */
    private fun appendRedStar(view: TextView) {
        val text = view.text ?: return
        view.text = text.appendRedStar(context)
    }

    private fun isRegionTypeMicrodistrict(region: Region) = region.regionType == REGION_TYPE_MICRO_DISTRICT

    /**
     * "map.geo_id" is the region parameter, whose errors are shown on regionErrorText.
     */
    private fun isRegionField(fieldMame: String?) =
        "map.geo_id" == fieldMame

    /**
     * Returns the first child of the constraint layout that is a FormView whose name equals
     * fieldName.
     */
    private fun findFormView(fieldName: String?): View? {
        return constraintLayout.getChildViews()
            .find {
                val formView = it as? FormView
                return@find formView?.getName() == fieldName
            }
    }

    /**
     * Removes the prefix resource string wherever it occurs and trims the rest. Example: prefix +
     * " 5" becomes "5".
     */
    private fun getMicrodistrictName(region: Region) = region.name.replace(
        getString(R.string.fragment_advert_create_address_microdistrict_prefix), ""
    ).trim()

    internal fun toggleProgressBar(toggle: Boolean) {
        progressBar.visibility = if (toggle) View.VISIBLE else View.GONE
    }

    /**
     * The region error look: a fixed message and a changed button text colour; hideError restores
     * the link colour.
     */
    private fun showError() {
        regionErrorText.setVisible()
        regionErrorText.text =
            getString(R.string.fragment_advert_create_address_error_edit_region)
        buttonRegion.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.dalbebex_yellow_text_primary
            )
        )
    }

    private fun hideError() {
        regionErrorText.setGone()
        buttonRegion.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.dalbebex_yellow_text_link
            )
        )
    }
}

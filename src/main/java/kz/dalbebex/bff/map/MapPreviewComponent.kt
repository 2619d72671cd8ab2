/*
 * Shows a map preview in a web view, using an HTML page from the assets filled in with the model's
 * coordinates and zoom, or shows a stub image and text when the availability check fails. loadView
 * must run first: it inflates the constraint layout, binds the three views, enables JavaScript and
 * records whether the map is available. configureViewWithModel then loads the map, applies the
 * children's constraints and sets the attributes. Children are added only when the map is
 * available. The web view is removed and destroyed once the observed lifecycle reaches ON_DESTROY.
 */
package kz.dalbebex.bff.map

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import java.io.IOException
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentChildAdderDelegate
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentWithChildren
import kz.albevo.bff.components.defaults.DefaultBffComponentChildAdderDelegate
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.ui.configureConstraints
import kz.albevo.bff.view.BffComponentLifecycleObserver
import kz.albevo.sdk.util.extension.view.getChildViews
import kz.dalbebex.R
import kz.dalbebex.map.presentation.checker.DefaultMapAvailabilityChecker
import kz.dalbebex.map.presentation.checker.MapAvailabilityChecker
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible

internal class MapPreviewComponent(
    private val childAdderDelegate: BffComponentChildAdderDelegate
    = DefaultBffComponentChildAdderDelegate(),
    private val mapAvailabilityChecker: MapAvailabilityChecker = DefaultMapAvailabilityChecker(),
) : BffComponentWithChildren, BffComponentLifecycleObserver {

    override lateinit var view: View
    private lateinit var mapView: WebView
    private lateinit var mapStubImageView: ImageView
    private lateinit var mapStubTextView: TextView
    /**
     * Starts true but is overwritten in loadView, and it gates both map loading and adding
     * children.
     */
    private var isMapAvailable = true

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = LayoutInflater.from(getFixedContext(context))
            .inflate(R.layout.component_map_preview, parentView, false)

        mapView = view.findViewById(R.id.component_map_preview_dalbebex_map)
        mapStubImageView = view.findViewById(R.id.component_map_preview_stub_image)
        mapStubTextView = view.findViewById(R.id.component_map_preview_stub_text)

        // Set at inflation, before configureMapView loads any page.
        mapView.settings.javaScriptEnabled = true
        isMapAvailable = mapAvailabilityChecker.isMapAvailable(context)
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        // Nothing at all is configured, constraints included, when attributes are null.
        model.attributes?.let { config ->
            configureMapView(config)
            configureConstraints(model.children)
            view.configureAttributes(config)
        }
    }

    override fun addChildComponent(component: BffComponent) {
        // When the map is unavailable, child components are dropped without being added.
        if (!isMapAvailable) return
        childAdderDelegate.addChildComponent(view as ViewGroup, component)
    }

    override fun observeLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    /**
     * Detaches the web view from the layout before destroying it, and needs loadView to have run
     * first.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyMap() {
        (view as ViewGroup).removeView(mapView)
        mapView.destroy()
    }

    private fun configureMapView(customData: Map<String, Any?>) {
        val lat = toCoordinateOrNull(customData[LAT])
        val lon = toCoordinateOrNull(customData[LON])
        // A missing or non-numeric zoom falls back to MAX_ZOOM (17), and a value such as 12.7
        // truncates to 12.
        val zoom = (customData[ZOOM] as? Number)?.toInt() ?: MAX_ZOOM

        // The coordinates are parsed before this check but are only used when the map is
        // available.
        if (!isMapAvailable) {
            showMapStub()
            return
        }

        // Both coordinates must parse, or nothing is loaded and the web view stays as it was.
        lat?.let { latitude ->
            lon?.let { longitude ->
                try {
                    mapView.loadDataWithBaseURL(
                        "http://map-preview.example",
                        makeMapHtmlPage(latitude, longitude, zoom),
                        "text/html",
                        "UTF-8",
                        null
                    )
                } catch (e: IOException) {
                    // A failure to read the asset is only printed, which leaves the web view
                    // without new content.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Normalises any value to a plain decimal string: " 43.25 " gives "43.25" and 76 gives "76.0",
     * while null, non-numeric text, NaN and infinities give null.
     */
    private fun toCoordinateOrNull(value: Any?): String? {
        return value?.toString()?.trim()?.toDoubleOrNull()
            ?.takeIf { it.isFinite() }
            ?.toBigDecimal()
            ?.toPlainString()
    }

    /**
     * Reads the whole asset and fills its format placeholders with "lat,lon" and the zoom, so
     * 43.25, 76.9 and zoom 17 give "43.25,76.9" and "17".
     */
    private fun makeMapHtmlPage(latitude: String, longitude: String, zoom: Int): String {
        val request = "$latitude,$longitude"
        val inputStream = mapView.context.assets.open("maps/yandex-map-preview.html")
        val buffer = ByteArray(inputStream.available())
        inputStream.read(buffer)
        inputStream.close()
        val html = String(buffer)
        // Uses Java format syntax, so any literal percent sign in the asset must be escaped there.
        return html.format(request, zoom.toString())
    }

    /**
     * Each child model's constraints attribute is resolved against this lookup under the model's
     * identifier.
     */
    private fun configureConstraints(children: List<BffComponentModel>) {
        val constraintLayout = (view as ConstraintLayout)
        // Maps each direct child's tag text to that child and adds "parent" for the layout.
        // Untagged children are skipped, the later child wins on duplicate tags, and a child
        // tagged "parent" is overridden by the layout.
        val viewIdResourceMap = constraintLayout.getChildViews().mapNotNull { child ->
            child.tag?.toString()?.let { it to child }
        }.toMap() + mapOf(PARENT_KEY to view)

        children.forEach { model ->
            model.attributes[CONSTRAINTS_KEY]?.let { constraints ->
                constraintLayout.configureConstraints(
                    viewIdResourceMap,
                    constraints,
                    model.identifier
                )
            }
        }
    }

    private fun showMapStub() {
        mapStubImageView.setVisible()
        mapStubTextView.setVisible()
        mapView.setGone()
    }

    private fun getFixedContext(context: Context): Context {
        // Only on API 21 and 22 does inflation use a new configuration context built from the
        // current configuration; other versions use the given context unchanged.
        val is21Or22 = Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP..Build.VERSION_CODES.LOLLIPOP_MR1
        return if (is21Or22) {
            context.createConfigurationContext(context.resources.configuration)
        } else {
            context
        }
    }
}

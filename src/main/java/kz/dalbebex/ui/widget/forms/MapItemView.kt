/*
 * Wraps a map view as a form parameter that holds one picked point, reported as latitude,
 * longitude and integer zoom strings. setValue takes a GeoPoint or a GeoPointWithIntZoom, stores
 * it, passes it to the listener and may hide the error. validate shows the error while the stored
 * point sits on a zero coordinate. The listener is dropped on detach, so it must be set again
 * after the view is reattached.
 */
package kz.dalbebex.ui.widget.forms

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.yandex.mapkit.mapview.MapView
import kz.dalbebex.R
import kz.dalbebex.advert.edit.presentation.address.GeoPointWithIntZoom
import kz.dalbebex.extensions.inflateToRoot
import kz.dalbebex.extensions.visible
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.post.presentation.PostParameter
import kz.dalbebex.post.presentation.PostParameterValidatable
import kz.dalbebex.utils.toStringOrEmpty
import kz.albevo.sdk.util.extension.view.gone

/**
 * A stored latitude or longitude equal to these zero values counts as no point chosen; for
 * example, lat 43.2 with lng 0.0 fails validate.
 */
const val DEFAULT_LATITUDE = 0.0

const val DEFAULT_LONGITUDE = 0.0

class MapItemView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) :
  LinearLayout(context, attrs, defStyleAttr), PostParameter, PostParameterValidatable {
  lateinit var mapView: MapView
    private set
  private lateinit var errorTextView: TextView
  private var data: GeoPoint? = null
  private var listener: MapItemViewListener? = null
  private var id: String? = null

  init {
    inflateToRoot(R.layout.widget_map_item_view)
    mapView = findViewById(R.id.widget_map_item_view_map)
    errorTextView = findViewById(R.id.widget_map_item_view_add_pin_error)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    listener = null
  }

  override fun getIdentifier() = id.orEmpty()

  /**
   * Values of any other type are ignored, and the stored point stays as it was.
   */
  override fun setValue(value: Any) {
    (value as? GeoPoint)?.setValue()
      ?: (value as? GeoPointWithIntZoom)?.let {
        GeoPoint(it.lat, it.lng, it.zoom.toFloat()).setValue()
      }
  }

  override fun getValue(): Any {
    // Zoom is truncated to an Int, so 12.7 is sent as "12".
    return mapOf("map.lat" to data?.lat.toStringOrEmpty(), "map.lon" to data?.lng.toStringOrEmpty(), "map.zoom" to data?.zoom?.toInt().toStringOrEmpty())
  }

  override fun validate(): Boolean {
    if (isDefaultCoordinates()) {
      errorTextView.visible()
      return false
    }
    errorTextView.gone()
    return true
  }

  override fun getValidationError(): String {
    // The trailing comma and space let several such strings be concatenated one after another.
    return "$id -> ${errorTextView.text}, "
  }

  fun setId(id: String) {
    this.id = id
  }

  fun setMapItemViewListener(listener: MapItemViewListener) {
    this.listener = listener
  }

  private fun isDefaultCoordinates(): Boolean {
    return data?.lat == DEFAULT_LATITUDE || data?.lng == DEFAULT_LONGITUDE
  }

  private fun GeoPoint.setValue() {
    data = this
    listener?.setInitialCoordinates(this)
    // Hides the error once the new point is not default; otherwise a shown error stays until
    // validate() runs again.
    if (!isDefaultCoordinates()) errorTextView.gone()
  }
}

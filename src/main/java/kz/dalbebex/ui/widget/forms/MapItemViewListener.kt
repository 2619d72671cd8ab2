/*
 * Callback that receives each point MapItemView stores through setValue.
 */
package kz.dalbebex.ui.widget.forms

import kz.dalbebex.map.domain.model.GeoPoint

interface MapItemViewListener {
  fun setInitialCoordinates(data: GeoPoint)
}

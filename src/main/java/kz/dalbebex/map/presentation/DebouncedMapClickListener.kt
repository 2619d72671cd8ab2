/*
 * Input listener that forwards at most one tap per second to onMapClick and ignores long taps.
 */
package kz.dalbebex.map.presentation

import android.os.Handler
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.InputListener
import com.yandex.mapkit.map.Map

interface DebouncedMapClickListener : InputListener {

    fun onMapClick(map: Map, point: Point)

    override fun onMapTap(map: Map, point: Point) {
        // The enabled flag and the handler live in the companion object. A tap on any
        // implementation therefore blocks taps on all of them until the 1000 ms re-enable runnable
        // runs.
        if (enabled) {
            enabled = false
            handler.postDelayed(ENABLE_AGAIN, 1000)
            onMapClick(map, point)
        } else {
            return
        }
    }

    override fun onMapLongTap(map: Map, point: Point) {
        // NOT NEEDED
    }

    companion object {
        private val handler: Handler = Handler()
        private val ENABLE_AGAIN: Runnable = Runnable { enabled = true }
        private var enabled = true
    }
}

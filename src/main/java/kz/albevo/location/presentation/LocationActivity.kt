/*
 * Hosts the location screen: on first creation it reads the GeoPoint extra written by
 * LocationRouter.createIntent. It then adds the fragment that
 * LocationRouter.createLocationFragment builds for that point into
 * R.id.activity_location_fragment.
 */
package kz.albevo.location.presentation

import android.os.Bundle
import androidx.fragment.app.Fragment
import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.message.R
import kz.albevo.sdk.util.locale.presentation.LocalizedActivity
import org.koin.android.ext.android.inject

internal class LocationActivity : LocalizedActivity() {

    private val locationRouter: LocationRouter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_location)
        if (savedInstanceState == null) {
            bindLocationFragment()
        }
    }

    private fun bindLocationFragment() {
        // When the extra is missing or is not a GeoPoint, no fragment is added and the activity
        // shows only its bare layout.
        getGeoPoint()?.let { geoPoint ->
            val locationFragment = locationRouter.createLocationFragment(geoPoint)

            // This runs only on a first onCreate; a recreated activity keeps its restored
            // fragment.
            supportFragmentManager.beginTransaction()
                .add(R.id.activity_location_fragment, locationFragment)
                .commit()
        }
    }

    private fun getGeoPoint(): GeoPoint? {
        // The as? cast yields null rather than throwing, both for an absent extra and for one of
        // another type.
        return intent.getSerializableExtra(GEO_POINT_KEY) as? GeoPoint
    }
}

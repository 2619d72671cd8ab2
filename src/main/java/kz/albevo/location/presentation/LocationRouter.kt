/*
 * Builds both entry points to the location screen, an Intent for LocationActivity and a
 * LocationFragment, each carrying the GeoPoint under GEO_POINT_KEY. The activity passes its extra
 * back into createLocationFragment.
 */
package kz.albevo.location.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import kz.albevo.location.domain.model.GeoPoint

/**
 * LocationFragment reads this key by its literal string, so the two must stay equal.
 */
const val GEO_POINT_KEY = "geo_point_key"

class LocationRouter {

    fun createIntent(context: Context, geoPoint: GeoPoint): Intent {
        return getIntent(context).apply {
            putExtra(GEO_POINT_KEY, geoPoint)
        }
    }

    fun createLocationFragment(geoPoint: GeoPoint): Fragment {
        return LocationFragment().apply {
            arguments = Bundle().apply {
                putSerializable(GEO_POINT_KEY, geoPoint)
            }
        }
    }

    private fun getIntent(context: Context): Intent {
        return Intent(context, LocationActivity::class.java)
    }

}

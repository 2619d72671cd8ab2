/*
 * Hosts the search map inside a single fragment container. It ties the map kit lifecycle to this
 * activity and falls back to a stub fragment when that setup fails.
 */
package kz.dalbebex.search.results.map.presentation.view

import android.os.Bundle
import kz.albevo.sdk.util.locale.presentation.LocalizedActivity
import kz.dalbebex.R
import kz.dalbebex.map.presentation.MapKitFactoryLifecycle
import kz.dalbebex.search.results.map.presentation.router.OpenSearchMapData
import kz.dalbebex.search.results.map.presentation.router.SearchMapRouter
import kz.dalbebex.utils.map.MapLifecycleObserver

class SearchMapActivity : LocalizedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragment_container)
        // Creating MapKitFactoryLifecycle can throw UnsatisfiedLinkError when a native library
        // cannot be linked. In that case no lifecycle observer is added and StubMapFragment is
        // shown instead.
        try {
            val mapKitFactoryLifecycle = MapKitFactoryLifecycle(this)
            lifecycle.addObserver(MapLifecycleObserver(mapKitFactoryLifecycle))
            // Fragments are added only on first creation, because after recreation the fragment
            // manager restores the existing one.
            if (savedInstanceState == null) showSearchMapFragment()
        } catch (error: UnsatisfiedLinkError) {
            if (savedInstanceState == null) showStubMapFragment()
        }

    }

    private fun showSearchMapFragment() {
        // requireNotNull throws if the intent lacks the open_search_map_data extra.
        val searchMapData: OpenSearchMapData = requireNotNull(intent.getParcelableExtra("open_search_map_data"))

        val fragment = SearchMapRouter().createFragment(searchMapData)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .commit()
    }

    private fun showStubMapFragment() {
        val fragment = StubMapFragment()
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .commit()
    }

}

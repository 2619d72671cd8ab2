package kz.dalbebex.search.results.map.presentation.view

import android.os.Bundle
import android.view.View
import kz.dalbebex.R
import kz.dalbebex.ui.fragment.BaseDalbebexFragment

/**
 * Shown by SearchMapActivity in place of the map when the map's native library can't be loaded:
 * a notice and a button back to the list of results.
 */
class StubMapFragment : BaseDalbebexFragment(R.layout.fragment_stub_map) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.fragment_stub_map_button).setOnClickListener { activity?.finish() }
    }
}

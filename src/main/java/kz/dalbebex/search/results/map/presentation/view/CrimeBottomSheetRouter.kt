/*
 * Wraps a crime incident in the arguments of a new CrimeBottomSheetFragment under the key that the
 * fragment reads.
 */
package kz.dalbebex.search.results.map.presentation.view

import androidx.core.os.bundleOf
import kz.dalbebex.objects.crime.CrimeIncident

class CrimeBottomSheetRouter {

    fun createFragment(crimeIncident: CrimeIncident): CrimeBottomSheetFragment {
        return CrimeBottomSheetFragment().apply {
            arguments = bundleOf(
                "crime_incident" to crimeIncident
            )
        }
    }
}

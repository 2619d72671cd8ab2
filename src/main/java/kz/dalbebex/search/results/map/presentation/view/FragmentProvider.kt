/*
 * Returns the same Fragment instance captured at construction on every call.
 */
package kz.dalbebex.search.results.map.presentation.view

import androidx.fragment.app.Fragment

internal class FragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}

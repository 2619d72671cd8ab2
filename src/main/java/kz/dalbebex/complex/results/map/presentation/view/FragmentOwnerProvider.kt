/*
 * Returns its fragment on every call, usable where a ViewModelStoreOwner producer is expected.
 */
package kz.dalbebex.complex.results.map.presentation.view

import androidx.fragment.app.Fragment

internal class FragmentOwnerProvider(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}

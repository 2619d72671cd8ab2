/*
 * Returns the same wrapped fragment on every call.
 */
package kz.dalbebex.complex.results.presentation.view

import androidx.fragment.app.Fragment

class FragmentOwnerProvider(
    private val fragment: Fragment
) : () -> Fragment {

    override fun invoke(): Fragment = fragment
}

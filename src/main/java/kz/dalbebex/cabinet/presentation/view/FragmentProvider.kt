/*
 * Wraps one Fragment as a producer that always returns that same instance.
 */
package kz.dalbebex.cabinet.presentation.view

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}

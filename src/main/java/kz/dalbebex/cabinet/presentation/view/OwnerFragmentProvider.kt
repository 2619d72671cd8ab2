/*
 * Wraps one Fragment as a producer that returns that same instance on every call.
 */
package kz.dalbebex.cabinet.presentation.view

import androidx.fragment.app.Fragment

class OwnerFragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}

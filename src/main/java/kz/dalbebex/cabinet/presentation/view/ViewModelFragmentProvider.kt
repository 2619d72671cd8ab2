/*
 * Function0 that returns the same fragment it was constructed with on every call.
 */
package kz.dalbebex.cabinet.presentation.view

import androidx.fragment.app.Fragment

class ViewModelFragmentProvider(private val fragment: Fragment) : Function0<Fragment> {

    override fun invoke(): Fragment {
        return fragment
    }
}

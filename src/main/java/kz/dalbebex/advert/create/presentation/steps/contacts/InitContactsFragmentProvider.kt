/*
 * Acts as a supplier that returns the fragment given at construction on every call.
 */
package kz.dalbebex.advert.create.presentation.steps.contacts

import androidx.fragment.app.Fragment

class InitContactsFragmentProvider(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}

/*
 * Builds a new EditAdvertContactsFragment, with no arguments, on each call.
 */
package kz.dalbebex.advert.edit.presentation.contacts

import androidx.fragment.app.Fragment

class EditAdvertContactsRouter() {

    fun createFragment(): Fragment {
        return EditAdvertContactsFragment()
    }
}

/*
 * Builds a new ContactsDetailsFragment on each call, with no arguments set.
 */
package kz.dalbebex.post.presentation.contacts.details

import androidx.fragment.app.Fragment

class ContactsDetailsRouter {
    fun createFragment(): Fragment = ContactsDetailsFragment()
}

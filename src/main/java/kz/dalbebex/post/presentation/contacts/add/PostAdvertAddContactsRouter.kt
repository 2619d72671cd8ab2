/*
 * Builds a new PostAdvertAddContactsFragment on each call.
 */
package kz.dalbebex.post.presentation.contacts.add

import androidx.fragment.app.Fragment

class PostAdvertAddContactsRouter {
    fun createFragment(): Fragment {
        return PostAdvertAddContactsFragment()
    }
}

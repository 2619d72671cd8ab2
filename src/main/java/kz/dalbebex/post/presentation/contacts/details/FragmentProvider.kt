/*
 * Returns the same Fragment instance, given at construction, on every call.
 */
package kz.dalbebex.post.presentation.contacts.details

import androidx.fragment.app.Fragment

internal class FragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}

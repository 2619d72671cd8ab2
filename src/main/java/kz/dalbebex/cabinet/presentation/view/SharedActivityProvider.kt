/*
 * Returns the fragment's host activity on each call; requireActivity throws IllegalStateException
 * if the fragment is detached then.
 */
package kz.dalbebex.cabinet.presentation.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class SharedActivityProvider(private val fragment: Fragment) : Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}

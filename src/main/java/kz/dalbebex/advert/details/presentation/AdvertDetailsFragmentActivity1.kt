/*
 * Returns the fragment's host activity on each call; requireActivity throws if the fragment is
 * detached.
 */
package kz.dalbebex.advert.details.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class AdvertDetailsFragmentActivity1(private val fragment: Fragment) : Function0<FragmentActivity> {
  override fun invoke(): FragmentActivity = fragment.requireActivity()
}

/*
 * Yields the fragment's host activity whenever invoked; a detached fragment makes requireActivity
 * throw.
 */
package kz.dalbebex.advert.details.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class AdvertDetailsFragmentActivity4(private val fragment: Fragment) : Function0<FragmentActivity> {
  override fun invoke(): FragmentActivity = fragment.requireActivity()
}

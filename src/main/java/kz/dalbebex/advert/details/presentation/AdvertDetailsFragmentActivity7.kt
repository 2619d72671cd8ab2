/*
 * Gives the host activity of the held fragment per call, throwing if it is not attached.
 */
package kz.dalbebex.advert.details.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class AdvertDetailsFragmentActivity7(private val fragment: Fragment) : Function0<FragmentActivity> {
  override fun invoke(): FragmentActivity = fragment.requireActivity()
}

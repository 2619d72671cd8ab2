/*
 * Supplies the fragment's host activity through requireActivity, which throws
 * IllegalStateException when the fragment is not attached.
 */
package kz.dalbebex.advert.create.presentation.steps.contacts

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class RequireActivityProvider(
    private val fragment: Fragment
) : Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}

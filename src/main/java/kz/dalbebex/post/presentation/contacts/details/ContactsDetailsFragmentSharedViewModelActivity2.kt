/*
 * Returns the fragment's host activity each time it is invoked, giving the same result as
 * ContactsDetailsFragmentSharedViewModelActivity.
 */
package kz.dalbebex.post.presentation.contacts.details

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kotlin.jvm.internal.Lambda

class ContactsDetailsFragmentSharedViewModelActivity2(private val fragment: Fragment) :
    Lambda<FragmentActivity>(0), Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity {
        // This must only run after the fragment has been attached.
        val requireActivity = this.fragment.requireActivity()
        return requireActivity
    }
}

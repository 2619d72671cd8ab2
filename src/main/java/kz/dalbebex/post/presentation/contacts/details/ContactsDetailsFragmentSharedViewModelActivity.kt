/*
 * Returns the fragment's host activity on each invoke, usable wherever a ViewModelStoreOwner
 * producer is expected.
 */
package kz.dalbebex.post.presentation.contacts.details

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kotlin.jvm.internal.Lambda

class ContactsDetailsFragmentSharedViewModelActivity(private val fragment: Fragment) :
    Lambda<FragmentActivity>(0), Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity {
        // requireActivity throws IllegalStateException if this runs while the fragment is detached
        // from its activity.
        val requireActivity = this.fragment.requireActivity()
        return requireActivity
    }
}

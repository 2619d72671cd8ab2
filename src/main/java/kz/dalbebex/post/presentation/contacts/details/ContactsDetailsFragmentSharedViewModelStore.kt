/*
 * Reads the ViewModelStore of whatever owner the producer returns, at invoke time, so view models
 * kept there follow that owner's lifetime rather than this object's.
 */
package kz.dalbebex.post.presentation.contacts.details

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ContactsDetailsFragmentSharedViewModelStore(private val ownerProducer: Function0<ViewModelStoreOwner>) :
    Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        val viewModelStore = this.ownerProducer.invoke().viewModelStore
        return viewModelStore
    }
}

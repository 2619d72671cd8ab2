/*
 * Each call runs the owner producer again and hands back that owner's ViewModelStore, so the owner
 * is resolved late.
 */
package kz.dalbebex.post.presentation.contacts.details

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class SharedOwnerStoreProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}

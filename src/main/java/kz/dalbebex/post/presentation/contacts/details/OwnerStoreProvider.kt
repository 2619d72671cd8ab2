/*
 * Each call invokes the owner producer afresh and returns that owner's ViewModelStore, so the
 * owner is resolved late.
 */
package kz.dalbebex.post.presentation.contacts.details

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerStoreProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}

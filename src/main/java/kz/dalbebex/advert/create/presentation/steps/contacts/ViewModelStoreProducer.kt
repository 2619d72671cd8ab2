/*
 * Turns a supplier of a ViewModelStoreOwner into a function returning that owner's ViewModelStore,
 * looking up the owner on each call.
 */
package kz.dalbebex.advert.create.presentation.steps.contacts

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke() = ownerProducer().viewModelStore
}

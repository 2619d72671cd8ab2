/*
 * Returns the ViewModelStore of an owner, calling ownerProducer on each invoke rather than only
 * once.
 */
package kz.dalbebex.advert.details.presentation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStoreProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}

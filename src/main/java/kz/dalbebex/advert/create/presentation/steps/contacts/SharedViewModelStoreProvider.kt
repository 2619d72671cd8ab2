/*
 * Supplies the ViewModelStore of the owner the producer returns, calling the producer again on
 * every request.
 */
package kz.dalbebex.advert.create.presentation.steps.contacts

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class SharedViewModelStoreProvider(
    private val ownerProducer: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}

/*
 * Supplies the ViewModelStore of whatever owner the producer returns, calling the producer anew on
 * each request instead of caching it.
 */
package kz.dalbebex.advert.create.presentation.steps.contacts

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class InitContactsViewModelStoreProvider(
    private val ownerProducer: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}

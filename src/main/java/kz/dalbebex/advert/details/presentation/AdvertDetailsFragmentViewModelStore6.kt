/*
 * Calls the producer on each invocation and hands back that owner's ViewModelStore; the cast
 * throws on null or a non-owner.
 */
package kz.dalbebex.advert.details.presentation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class AdvertDetailsFragmentViewModelStore6(
    private val ownerProducer: () -> Any?
) : Function0<ViewModelStore> {
  override fun invoke(): ViewModelStore {
    val owner: ViewModelStoreOwner = ownerProducer() as
        ViewModelStoreOwner
    return owner.viewModelStore
  }
}

/*
 * Returns the ViewModelStore of whatever owner the producer yields, evaluated on each call; a null
 * or non-owner result makes the cast throw.
 */
package kz.dalbebex.advert.details.presentation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class AdvertDetailsFragmentViewModelStore3(
    private val ownerProducer: () -> Any?
) : Function0<ViewModelStore> {
  override fun invoke(): ViewModelStore {
    val owner: ViewModelStoreOwner = ownerProducer() as
        ViewModelStoreOwner
    return owner.viewModelStore
  }
}

/*
 * Provides the ViewModelStore of an owner that is fetched fresh from ownerProducer every time
 * invoke runs.
 */
package kz.dalbebex.advert.details.presentation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}

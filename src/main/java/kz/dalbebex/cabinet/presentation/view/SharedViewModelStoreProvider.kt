/*
 * Yields a ViewModelStore by calling the owner producer on each invoke and reading its store, so
 * the owner is chosen at call time.
 */
package kz.dalbebex.cabinet.presentation.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class SharedViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}

/*
 * Supplies the ViewModelStore of whichever owner the producer returns, calling the producer anew
 * on each invocation.
 */
package kz.dalbebex.complex.results.map.presentation.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ComplexMapViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}

/*
 * Resolves a ViewModelStore lazily. Each call asks the producer for its owner again and returns
 * that owner's store, with no caching.
 */
package kz.dalbebex.advert.create.presentation.steps.address

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Класс-обертка для получения хранилища ViewModel.
 */
internal class SharedViewModelStoreProvider(
    private val ownerProducer: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}

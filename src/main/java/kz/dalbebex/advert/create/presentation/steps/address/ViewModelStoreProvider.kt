/*
 * Returns the store of whatever owner the producer gives at call time. Nothing is cached, so every
 * invoke runs the producer again.
 */
package kz.dalbebex.advert.create.presentation.steps.address

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Класс-обертка для получения хранилища ViewModel.
 */
internal class ViewModelStoreProvider(
    private val ownerProducer: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}

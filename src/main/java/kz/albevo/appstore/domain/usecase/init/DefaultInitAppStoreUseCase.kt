/*
 * Compares the saved store name with the one passed in and saves the new name when they differ. A
 * change event is sent only if a store had been saved before.
 */
package kz.albevo.appstore.domain.usecase.init

import kz.albevo.appstore.domain.AppStoreRepository
import kz.albevo.appstore.domain.usecase.analytics.SendChangedStoreAnalyticsUseCase
import kz.albevo.sdk.util.model.get

class DefaultInitAppStoreUseCase(
    private val appStoreRepository: AppStoreRepository,
    private val sendChangedStoreAnalyticsUseCase: SendChangedStoreAnalyticsUseCase
) : InitAppStoreUseCase {

    override fun execute(currentStore: String) {
        val oldStore: String = appStoreRepository.getStore().get()
        // Equal names mean nothing changed, so neither the setting nor analytics is touched.
        if (oldStore == currentStore) {
            return
        }
        appStoreRepository.setStore(currentStore)

        // No analytics on the first launch, when no store was saved yet
        if (oldStore.isEmpty()) {
            return
        }
        sendChangedStoreAnalyticsUseCase.execute(oldStore, currentStore)
    }
}

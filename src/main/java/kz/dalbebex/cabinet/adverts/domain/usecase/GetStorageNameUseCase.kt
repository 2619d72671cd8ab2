/*
 * Turns a storage id into a display name and passes it to the Presenter callback. It asks
 * ProfileRepository for the storage list. On success it looks the id up in that list and falls
 * back to the localized name table; on error it uses the table directly. An id found in neither
 * place yields an empty string.
 */
package kz.dalbebex.cabinet.adverts.domain.usecase

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.cabinet.adverts.domain.model.StorageData
import kz.dalbebex.cabinet.domain.repositories.ProfileRepository

class GetStorageNameUseCase(
    resourceManager: ResourceManager,
    private val profileRepository: ProfileRepository
) {

    /**
     * Localized names resolved once at construction and keyed by storage id. They are used when
     * the repository call fails or its list has no matching entry.
     */
    private val fallbackStorageNames = mapOf(
        "live" to resourceManager.getString(R.string.adv_live),
        "archive" to resourceManager.getString(R.string.adv_archive),
        "moder" to resourceManager.getString(R.string.adv_moderation),
        "deleted" to resourceManager.getString(R.string.adv_deleted),
        "draft" to resourceManager.getString(R.string.adv_draft),
        "limit_pay" to resourceManager.getString(R.string.adv_limit),
        "rejected" to resourceManager.getString(R.string.adv_rejected)
    )

    fun execute(storageId: String, presenter: Presenter) {
        when (val response = profileRepository.getStoragesData()) {
            is Response.Success -> presenter.onStorageNameLoaded(
                getStorageName(storageId, response.result)
            )

            is Response.Error -> presenter.onStorageNameLoaded(
                fallbackStorageNames.getOrElse(storageId) { "" }
            )
        }
    }

    /**
     * Example: storageId "deleted" is searched for as id "delete". If no entry has that id, the
     * table gives the adv_deleted string, and an unknown id such as "foo" gives "".
     */
    private fun getStorageName(storageId: String, storageData: List<StorageData>): String {
        // The "deleted" storage is reported as "delete" by the backend
        return storageData
            .find { it.id == if (storageId == "deleted") "delete" else storageId }
            ?.name ?: fallbackStorageNames.getOrElse(storageId) { "" }
    }

    interface Presenter {
        fun onStorageNameLoaded(storageName: String)
    }
}

package kz.dalbebex.cabinet.data.repositories

import kz.albevo.bff.components.BffComponentModel
import kz.dalbebex.api.response.Response

/**
 * Implementations must provide updated component information by advertId.
 */
interface AdvertShortRepository {

    /**
     * @param advertId advertisement id
     * @param storageType storage type passed to the package request
     * @return success response with [BffComponentModel] value,
     * error response with exception information.
     */
    fun loadData(advertId: String, storageType: String): Response<BffComponentModel>

    /**
     * Clear data in repository;
     */
    fun clear()
}

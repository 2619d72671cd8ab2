/*
 * Contract for counting the adverts on display and for rebuilding the advert list after a page
 * load, a deletion or a status change.
 */
package kz.dalbebex.cabinet.adverts.model

import kz.dalbebex.api.response.BffResultsItem

/**
 * Model which keeps track of my adverts.
 */
interface CabinetAdvertsRemoteStateModel {
    fun count(): Int
    fun clear()
    suspend fun update(
        currentList: List<BffResultsItem>,
        newList: List<BffResultsItem>
    ): List<BffResultsItem>

    /**
     * The current list may be null, and so may the result.
     */
    suspend fun delete(
        advertId: Int,
        currentList: List<BffResultsItem>?
    ): List<BffResultsItem>?

    suspend fun update(
        advertId: Int,
        currentList: List<BffResultsItem>?,
        status: String,
        stateChanged: String,
        showControlButtons: Boolean
    ): List<BffResultsItem>?
}

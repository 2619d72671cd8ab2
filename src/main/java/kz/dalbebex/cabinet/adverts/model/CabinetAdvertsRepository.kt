/*
 * Contract for loading and refreshing adverts, exposing them and their update progress as
 * LiveData, and looking up templates by key. Through MyAdvertsListUpdater it also takes updates
 * and deletions for single adverts.
 */
package kz.dalbebex.cabinet.adverts.model

import androidx.lifecycle.LiveData
import kz.albevo.bff.components.BffComponentModel
import kz.dalbebex.api.response.BffResultsItem

interface CabinetAdvertsRepository : MyAdvertsListUpdater {
    @Throws(Exception::class)
    suspend fun loadAdverts()
    @Throws(Exception::class)
    suspend fun refreshAdverts()
    fun isEmpty(): Boolean
    fun size(): Int
    fun clear()
    fun changeStorageId(status: String?): Boolean
    fun getAdvertsLiveData(): LiveData<List<BffResultsItem>?>
    fun getAdvertUpdateProgressLiveData(): LiveData<Boolean>
    fun getTemplate(key: String): BffComponentModel?
    fun getAdvertsLiveData(storageId: String): LiveData<List<BffResultsItem>?>
}

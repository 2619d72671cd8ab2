/*
 * Request body carrying a category id, a storage id and two free-form maps; getter annotations fix
 * each JSON key.
 */
package kz.albevo.kolespresso.dataGenerator.dataModels

import com.fasterxml.jackson.annotation.JsonProperty

data class AdvertRequestData(
    @get:JsonProperty("catId")
    var catId: Int,
    @get:JsonProperty("storage_id")
    var storageId: String,
    @get:JsonProperty("data")
    var data: Map<String, Any?>,
    @get:JsonProperty("system_data")
    var systemData: Map<String, Any?>
)

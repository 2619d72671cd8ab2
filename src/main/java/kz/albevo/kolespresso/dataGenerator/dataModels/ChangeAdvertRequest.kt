/*
 * Request body pairing an advert id with a free-form params map, keys set on getters.
 */
package kz.albevo.kolespresso.dataGenerator.dataModels

import com.fasterxml.jackson.annotation.JsonProperty

data class ChangeAdvertRequest(
    @get:JsonProperty("id")
    var id: Long,
    @get:JsonProperty("params")
    var params: Map<String, Any?>
)

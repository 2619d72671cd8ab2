package kz.dalbebex.api.response

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A category as the server describes it. Only its parameters are typed; every other field is
 * kept as read, so writing the object back to JSON (for the category cache and ApiParser) gives
 * the whole category again.
 */
class CategoryResponse {

    @JsonProperty("parameters")
    var parameters: List<CategoryParameterResponse>? = null

    private val otherFields: MutableMap<String, Any?> = LinkedHashMap()

    @JsonAnySetter
    fun setOtherField(name: String, value: Any?) {
        otherFields[name] = value
    }

    @JsonAnyGetter
    fun getOtherFields(): Map<String, Any?> = otherFields
}

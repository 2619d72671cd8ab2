/*
 * Holds one kind-tagged result whose model is an untyped map, and compares it with another item in
 * two ways: identity by kind plus the model's id, and content by kind plus a deep walk of the
 * model. Both comparisons return false when the other item is null.
 */
package kz.dalbebex.api.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class BffResultsItem(
    @JsonProperty("kind") val kind: String,
    @JsonProperty("model") val model: Map<String, Any>
) {
    fun areItemsTheSame(other: BffResultsItem?): Boolean {


        other ?: return false

        if (kind != other.kind) {
            return false
        }

        // Ids are compared as strings, so an Int 5 and a String "5" match; a missing id on either
        // side makes the items differ.
        val first = model["id"]?.toString() ?: return false
        val second =other.model["id"]?.toString() ?: return false

        return first == second
    }

    fun areContentsTheSame(other: BffResultsItem?): Boolean {
        other ?: return false

        if (kind != other.kind) {
            return false
        }

        return model.areContentsTheSame(other.model)
    }

    private fun Map<*, *>.areContentsTheSame(map: Map<*, *>): Boolean {
        if (size != map.size) {
            return false
        }

        for ((key, value) in this) {
            if (!value.areContentsTheSame(map[key])) {
                return false
            }
        }

        return true
    }

    private fun List<*>.areContentsTheSame(list: List<*>): Boolean {
        if (size != list.size) {
            return false
        }

        forEachIndexed { index, value ->
            if (!value.areContentsTheSame(list[index])) {
                return false
            }
        }

        return true
    }

    /**
     * A null on either side counts as a mismatch, so a missing key or a null value fails the whole
     * comparison; nested maps and lists are walked first, and then == still decides.
     */
    private fun Any?.areContentsTheSame(other: Any?): Boolean {
        if (this == null || other == null) {
            return false
        }

        if (this is Map<*, *>) {
            if (other !is Map<*, *>) {
                return false
            }

            if (!areContentsTheSame(other)) {
                return false
            }
        }

        if (this is List<*>) {
            if (other !is List<*>) {
                return false
            }

            if (!areContentsTheSame(other)) {
                return false
            }
        }

        return this == other
    }
}

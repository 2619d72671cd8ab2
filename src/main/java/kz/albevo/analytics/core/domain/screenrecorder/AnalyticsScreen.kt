/*
 * Identifies a screen by name and optional tag; two screens are equal only when both fields match.
 */
package kz.albevo.analytics.core.domain.screenrecorder

import java.io.Serializable

open class AnalyticsScreen @JvmOverloads constructor(val name: String, val tag: String? = null) : Serializable {

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is AnalyticsScreen -> {
                name == other.name && tag == other.tag
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // A null tag adds 0 here, so the result is then 31 * name hash.
        result = 31 * result + tag.hashCode()
        return result
    }
}

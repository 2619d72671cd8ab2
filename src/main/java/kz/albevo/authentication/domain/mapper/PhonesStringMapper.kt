/*
 * Joins the numbers of a phone list into one comma-separated string, dropping each main-number
 * flag.
 */
package kz.albevo.authentication.domain.mapper

import kz.albevo.authentication.domain.model.Phone
import kz.albevo.sdk.util.Mapper

class PhonesStringMapper : Mapper<List<Phone>, String> {

    override fun map(value: List<Phone>): String {
        // reduce throws on an empty list, so an empty list returns an empty string here instead.
        return if (value.isEmpty()) {
            ""
        } else {
            value.map { it.number }.reduce { acc, s -> "$acc,$s" }
        }
    }
}

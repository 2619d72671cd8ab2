/*
 * Joins the numbers of a phone list into one comma-separated string.
 */
package kz.albevo.postadvert.domain.mapper

import kz.albevo.authentication.domain.model.Phone
import kz.albevo.sdk.util.Mapper

internal class PhonesStringMapper : Mapper<List<Phone>, String> {
    override fun map(value: List<Phone>): String {
        // This check is needed because reduce throws on an empty list; an empty list gives "".
        return if (value.isEmpty()) {
            ""
        } else {
            val phones = value.map { it.number }
            phones.reduce { acc, value -> "$acc,$value" }
        }
    }
}

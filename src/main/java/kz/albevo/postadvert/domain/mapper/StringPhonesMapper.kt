/*
 * Turns a comma-separated string into a list of Phone objects.
 */
package kz.albevo.postadvert.domain.mapper

import kz.albevo.authentication.domain.model.Phone
import kz.albevo.sdk.util.Mapper

internal class StringPhonesMapper : Mapper<String, List<Phone>> {
    override fun map(value: String): List<Phone> {
        // Blank pieces are dropped, so "" or "1,,2 " give no empty phones.
        return value
            .split(",")
            .filter { it.isNotBlank() }
            .map { Phone(it) }
    }
}

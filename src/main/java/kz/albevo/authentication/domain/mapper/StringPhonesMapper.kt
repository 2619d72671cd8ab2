/*
 * Splits a comma-separated string into phones and drops blank pieces, so "a,,b" gives two phones
 * and "" gives none; no phone is marked main.
 */
package kz.albevo.authentication.domain.mapper

import kz.albevo.authentication.domain.model.Phone
import kz.albevo.sdk.util.Mapper

class StringPhonesMapper : Mapper<String, List<Phone>> {

    override fun map(value: String): List<Phone> {
        return value.split(",")
            .filter { item -> item.isNotBlank() }
            .map { item -> Phone(item) }
    }
}

/*
 * Contract for a clearable cache of sections, stored one at a time and found by id or by name.
 */
package kz.albevo.sdk.database.cache

import kz.albevo.sdk.api.models.Section
import kz.albevo.sdk.util.Cleanable

internal interface SectionsDataSource : Cleanable {

    fun getSection(id: Long): Section?

    fun getSection(name: String): Section?

    fun putSection(section: Section)

}

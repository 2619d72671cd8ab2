/*
 * Contract for a clearable cache of parent sections, keyed by the category id and the isSection
 * flag together.
 */
package kz.albevo.sdk.database.cache

import kz.albevo.sdk.api.models.Section
import kz.albevo.sdk.util.Cleanable

internal interface ParentSectionDataSource : Cleanable {

    fun getParentSection(categoryId: Long, isSection: Boolean): Section?

    fun putParentSection(categoryId: Long, isSection: Boolean, section: Section)

}

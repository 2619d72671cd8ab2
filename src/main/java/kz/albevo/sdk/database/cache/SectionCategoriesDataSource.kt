/*
 * Contract for a clearable cache that maps each section id to its list of categories, with a
 * nullable getter.
 */
package kz.albevo.sdk.database.cache

import kz.albevo.sdk.api.models.Category
import kz.albevo.sdk.util.Cleanable

internal interface SectionCategoriesDataSource : Cleanable {

    fun getSectionCategories(sectionId: Long): List<Category>?

    fun putSectionCategories(sectionId: Long, categories: List<Category>)

}

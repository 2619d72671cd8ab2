/*
 * Contract for a clearable cache that maps a section id to its subcategory list, with a nullable
 * getter.
 */
package kz.albevo.sdk.database.cache

import kz.albevo.sdk.api.models.Category
import kz.albevo.sdk.util.Cleanable

internal interface SubcategoriesDataSource : Cleanable {

    fun getSubcategories(sectionId: Long): List<Category>?

    fun putSubcategories(sectionId: Long, categories: List<Category>)

}

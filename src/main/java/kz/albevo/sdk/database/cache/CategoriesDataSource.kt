/*
 * Contract for a clearable cache of categories that are stored one at a time and looked up by id
 * or by name.
 */
package kz.albevo.sdk.database.cache

import kz.albevo.sdk.api.models.Category
import kz.albevo.sdk.util.Cleanable

internal interface CategoriesDataSource : Cleanable {

    fun getCategory(id: Long): Category?

    fun getCategory(name: String): Category?

    fun putCategory(category: Category)

}

/*
 * Cache contract for parameter lists keyed by a category id and a sort type together.
 */
package kz.albevo.sdk.database.cache

import kz.albevo.sdk.api.models.Parameter
import kz.albevo.sdk.util.Cleanable

interface CategoryParametersDataSource : Cleanable {

    fun getCategoryParameters(categoryId: Long, sortTypeId: Int): List<Parameter>?

    fun putCategoryParameters(categoryId: Long, sortTypeId: Int, parameters: List<Parameter>)
}

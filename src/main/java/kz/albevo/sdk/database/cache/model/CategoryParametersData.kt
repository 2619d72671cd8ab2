/*
 * Immutable value pairing a category id with a sort type id.
 */
package kz.albevo.sdk.database.cache.model

data class CategoryParametersData(val categoryId: Long, val sortTypeId: Int)

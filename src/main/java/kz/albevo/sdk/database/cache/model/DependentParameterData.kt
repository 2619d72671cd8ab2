/*
 * Immutable value pairing a parent id with a string key.
 */
package kz.albevo.sdk.database.cache.model

data class DependentParameterData(val parentId: Long, val key: String)

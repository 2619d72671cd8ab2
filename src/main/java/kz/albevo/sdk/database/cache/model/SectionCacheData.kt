/*
 * Immutable value holding an id and an isSection boolean flag.
 */
package kz.albevo.sdk.database.cache.model

data class SectionCacheData(val id: Long, val isSection: Boolean)

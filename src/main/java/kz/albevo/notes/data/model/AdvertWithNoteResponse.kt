/*
 * Carries one map from Long keys to String note values.
 */
package kz.albevo.notes.data.model

internal data class AdvertWithNoteResponse(
	val advertsWithNote: Map<Long, String>
)

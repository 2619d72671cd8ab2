package kz.dalbebex.cabinet.adverts.domain.model

/**
 * One storage (tab) of the user's adverts, e.g. id "archive" with its display name.
 */
data class StorageData(
    val id: String,
    val name: String
)

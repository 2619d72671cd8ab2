package kz.albevo.postadvert.domain.model

/**
 *DTO that contains all the data for email field which is showed on the UI
 */
data class EmailFieldData(
    val email: String?,
    val canShow: Boolean,
    val canEdit: Boolean
)

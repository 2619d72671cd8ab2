package kz.albevo.sdk.database.model

/**
 * Непосредственно представление строки из БД
 *
 */
data class DatabaseParameter(
    val parameterId: Long,
    val htmlValues: String?,
    val elementSearch: String?,
    val htmlValueElement: String?,
    val htmlValueType: String?,
    val validator: String?,
    val name: String?,
    val parentId: Long,
    val version: Long,
    val label: String?,
    val labelEng: String?,
    val labelKaz: String?,
    val formLabel: String?,
    val updatedAt: String?,
    val isRequired: Int,
    val isModerated: Int,
    val hasDependents: Int,
    val type: String?
)

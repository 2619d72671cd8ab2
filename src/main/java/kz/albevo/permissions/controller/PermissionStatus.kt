package kz.albevo.permissions.controller

/**
 * Represent dto object with information about permission rule
 */
internal data class PermissionStatus(
    val permission: String,
    val code: Int,
)

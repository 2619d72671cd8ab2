package kz.albevo.authentication.password.change_password.common.domain.model

/**
 * Result of a password change; [token] is empty when the server sent none.
 */
data class ChangePasswordResult(
    val token: String
)

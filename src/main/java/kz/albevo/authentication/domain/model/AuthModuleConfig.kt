/*
 * Configures the authentication module with a project name, a region that defaults to KZ, and a
 * blocked-user flag that is off by default.
 */
package kz.albevo.authentication.domain.model

const val DEFAULT_REGION = "KZ"

data class AuthModuleConfig(
    val projectName: String,
    val defaultRegion: String = DEFAULT_REGION,
    val canHandleBlockedUser: Boolean = false
)

/*
 * Bundles an optional current user with an optional email and display name.
 */
package kz.dalbebex.post.presentation.model

import kz.dalbebex.cabinet.domain.model.DalbebexUser

data class UserInfo(
    val currentUser: DalbebexUser?,
    val email: String?,
    val displayName: String?
)

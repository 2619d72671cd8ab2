/*
 * Result value where status, id and show mode may be null, but photoCount is a plain Int.
 */
package kz.dalbebex.post.domain.model

import kz.dalbebex.api.response.PackageShowMode

data class PostAdvertResponse(
    val advertStatus: String?,
    val advertId: String?,
    val photoCount: Int,
    val mode: PackageShowMode?
)

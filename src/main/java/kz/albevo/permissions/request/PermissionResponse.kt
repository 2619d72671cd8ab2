/*
 * Permission request outcome that counts as granted whenever denied is empty, including when both
 * lists are empty.
 */
package kz.albevo.permissions.request

data class PermissionResponse(
    val code: Int,
    val accepted: List<String>,
    val denied: List<String>,
) {
    val isGranted: Boolean
        get() = denied.isEmpty()
}

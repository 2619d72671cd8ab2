/*
 * A web address plus extra HTTP headers to send when loading it.
 */
package kz.dalbebex.post.presentation.gov_check_service.presentation.model

data class Page(
    val url: String,
    val extraHeader: Map<String, String>
)

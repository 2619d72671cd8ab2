package kz.albevo.sdk.util.domain

/**
 * Adapts a URL to the form a consumer expects.
 */
interface UrlAdapter {

    fun getAdaptedUrl(url: String): String
}

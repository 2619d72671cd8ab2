/*
 * Groups the base addresses of the API, the website and the web app in one singleton.
 */
package kz.dalbebex.includes

@Suppress("ConstPropertyName")
object Defines {
    @JvmStatic
    val apiBaseUrl = "https://api.listings.example/"
    val msBaseUrl = "https://listings.example"
    @JvmStatic
    val appBaseUrl = "https://app.listings.example/"
}

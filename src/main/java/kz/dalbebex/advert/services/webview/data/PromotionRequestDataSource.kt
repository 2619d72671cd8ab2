/*
 * Supplies the auth token and phone id used in promotion request headers.
 */
package kz.dalbebex.advert.services.webview.data

interface PromotionRequestDataSource {
    fun getAuthToken(): String

    fun getPhoneId(): String
}

/*
 * Hides how the model is read; DefaultPhoneModelProvider returns Build.MODEL.
 */
package kz.dalbebex.advert.services.webview.data

interface PhoneModelProvider {
    fun getPhoneModel(): String
}

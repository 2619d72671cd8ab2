/*
 * Returns the device model name straight from Build.MODEL.
 */
package kz.dalbebex.advert.services.webview.data

import android.os.Build

class DefaultPhoneModelProvider : PhoneModelProvider {
    override fun getPhoneModel(): String = Build.MODEL
}

/*
 * Starts the AlbeVo SDK for an Android app, building its configuration from the application
 * context and the given database and network credentials. A call made after the SDK already exists
 * does nothing.
 */
package kz.albevo.sdk.util

import android.app.Application

import kz.albevo.sdk.AlbeVoSDK
import kz.albevo.sdk.AlbeVoSDKConfig
import kz.albevo.sdk.auth.DatabaseCredentials
import kz.albevo.sdk.auth.NetworkCredentials

class AlbeVoSdkInitDelegate(
        private val app: Application,
        private val databaseCredentials: DatabaseCredentials,
        private val networkCredentials: NetworkCredentials) {

    fun init() {

        // This early return stops a second call from initializing the SDK again, so init can
        // safely be called more than once.
        if (AlbeVoSDK.isInstantiated()) {
            return
        }

        // Account creation is turned off, and the supported locale codes are the language codes of
        // LOCALE_KZ, LOCALE_RU and LOCALE_EN from LocaleHelper, in that order.
        AlbeVoSDK.init(AlbeVoSDKConfig.Builder()
                .context(app)
                .databaseCredentials(databaseCredentials)
                .networkCredentials(networkCredentials)
                .setShouldCreateAccount(false)
                .supportedLocaleCodes(
                        LocaleHelper.LOCALE_KZ.language,
                        LocaleHelper.LOCALE_RU.language,
                        LocaleHelper.LOCALE_EN.language
                )
                .createConfig())
    }
}

package kz.dalbebex.bugreport

import android.os.Build
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.BuildConfig
import kz.dalbebex.advert.services.webview.data.PhoneModelProvider
import kz.dalbebex.api.DalbebexApi

/**
 * Sends a bug report with the app and device it came from.
 */
class BugReportRepository(
    private val dalbebexApi: DalbebexApi,
    private val phoneModelProvider: PhoneModelProvider,
) {

    /**
     * Blocking network call: must run off the main thread. A non-2xx reply is an error.
     */
    fun sendBugReport(email: String, message: String): Response<Unit, Exception> = Response {
        val response = dalbebexApi.sendBugReport(
            email = email,
            message = message,
            platform = BuildConfig.PLATFORM,
            version = BuildConfig.VERSION_NAME,
            hash = Build.FINGERPRINT,
            model = phoneModelProvider.getPhoneModel(),
        ).execute()
        if (!response.isSuccessful) throw IllegalStateException(response.message())
    }
}

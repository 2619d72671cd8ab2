/*
 * Adds a screen-coefficient header to each request passing through the OkHttp chain. The value is
 * picked once, from the display's densityDpi, when the interceptor is built and is kept in a
 * field, so later density changes are not seen.
 */
package kz.albevo.network.interceptor

import android.content.res.Resources
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class DensityInterceptor(resources: Resources) : Interceptor {

    private val screenCoefficient: String = initScreenCoefficient(resources)

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // addHeader appends, so a header of the same name already on the request is kept beside
        // this one.
        return chain.proceed(
            chain.request().newBuilder()
                .addHeader(APP_SCREEN_COEFFICIENT, screenCoefficient)
                .build()
        )
    }

    private fun initScreenCoefficient(resources: Resources): String {
        val density = resources.displayMetrics.densityDpi
        return when {
            // Example: densityDpi 320 falls in 240..359 and gives "2"; 480 gives "3"; 160 gives
            // "1".
            density in 240..359 -> SCREEN_COEFFICIENT_2
            density >= 360 -> SCREEN_COEFFICIENT_3
            else -> SCREEN_COEFFICIENT_1
        }
    }
}

/*
 * Sets up Yandex MapKit once: the API key goes in before initialize, and a flag makes repeat calls
 * return early.
 */
package kz.albevo.map.yandex.data

import android.content.Context
import android.os.Build
import com.yandex.mapkit.MapKitFactory

object YandexMapInitializer {
    private var isInitialized = false
    fun initMapFramework(context: Context, apiKey: String) {
        if (isInitialized) return
        MapKitFactory.setApiKey(apiKey)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            Thread.currentThread().contextClassLoader = context.classLoader
        }
        MapKitFactory.initialize(context)
        isInitialized = true
    }
}

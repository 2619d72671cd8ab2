package kz.albevo.map.yandex.presentation

import android.content.Context
import com.yandex.mapkit.MapKitFactory
import kz.albevo.map.presentation.MapLifecycle
import kz.albevo.map.yandex.data.YandexMapInitializer

/**
 * Sets MapKit up with the API key when built (throws when MapKit can't load) and starts and stops
 * it with the host.
 */
class MapKitFactoryLifecycle(context: Context, apiKey: String) : MapLifecycle {

    init {
        YandexMapInitializer.initMapFramework(context, apiKey)
    }

    override fun onCreate() {
        // no implementation required
    }

    override fun onStart() {
        MapKitFactory.getInstance().onStart()
    }

    override fun onResume() {
        // no implementation required
    }

    override fun onPause() {
        // no implementation required
    }

    override fun onStop() {
        MapKitFactory.getInstance().onStop()
    }

    override fun onDestroy() {
        // no implementation required
    }
}

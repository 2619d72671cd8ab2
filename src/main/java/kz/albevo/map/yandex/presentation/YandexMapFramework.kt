/*
 * Holds the map lifecycle. init tries to build a MapKitFactoryLifecycle from the context and API
 * key. Until that succeeds, getMapLifecycle returns EmptyMapLifecycle.
 */
package kz.albevo.map.yandex.presentation

import android.content.Context
import kz.albevo.map.presentation.EmptyMapLifecycle
import kz.albevo.map.presentation.MapFramework
import kz.albevo.map.presentation.MapLifecycle
import kz.albevo.sdk.util.Logger

private val TAG = Logger.makeLogTag("YandexMapFramework")

public class YandexMapFramework(
    private val apiKey: String
) : MapFramework {

    private var lifecycle: MapLifecycle = EmptyMapLifecycle

    override fun init(context: Context) {
        lifecycle = try {
            MapKitFactoryLifecycle(context, apiKey)
        } catch (ex: Throwable) {
            Logger.e(TAG, "can't initialize map framework", ex)
            EmptyMapLifecycle
        }
    }

    override fun getMapLifecycle(): MapLifecycle = lifecycle

    // True only once init has replaced EmptyMapLifecycle with a built lifecycle.
    override fun isInitialized(): Boolean = lifecycle != EmptyMapLifecycle

}

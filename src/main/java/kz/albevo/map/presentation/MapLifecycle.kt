package kz.albevo.map.presentation

/**
 * The host lifecycle calls a map framework or map view needs, forwarded by MapLifecycleObserver.
 */
interface MapLifecycle {

    fun onCreate()

    fun onStart()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()
}

package kz.dalbebex.map.presentation

/**
 * The lifecycle calls a map part needs from its host, forwarded by MapLifecycleObserver.
 */
interface MapLifecycle {

    fun onStart()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()
}

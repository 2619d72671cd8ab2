package kz.albevo.map.presentation

/**
 * Lifecycle of a map that is not there: every call does nothing.
 */
object EmptyMapLifecycle : MapLifecycle {

    override fun onCreate() {
        // do nothing
    }

    override fun onStart() {
        // do nothing
    }

    override fun onResume() {
        // do nothing
    }

    override fun onPause() {
        // do nothing
    }

    override fun onStop() {
        // do nothing
    }

    override fun onDestroy() {
        // do nothing
    }
}

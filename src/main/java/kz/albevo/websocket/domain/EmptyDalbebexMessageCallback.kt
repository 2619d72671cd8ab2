package kz.albevo.websocket.domain

/**
 * No-op DalbebexMessageCallback, usable where no real callback is set.
 */
internal object EmptyDalbebexMessageCallback : DalbebexMessageCallback {
    override fun onIdentificationStatusUpdated(data: String) {
        /* do nothing */
    }

    override fun onAdvertModerated() {
        /* do nothing */
    }

    override fun onStorageUpdateCountChange(count: Int) {
        /* do nothing */
    }
}

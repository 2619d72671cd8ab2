package kz.albevo.cdnmanager.domain.broadcastreceiver

/**
 * Registering lets the app react when connectivity changes.
 */
interface CdnInternetConnectionReceiverRegisterer {

    /**
     * Registers the internet connection broadcast receiver.
     */
    fun register()
}

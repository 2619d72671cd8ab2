/*
 * Contract for reporting app foreground, background and first-launch events to callbacks while
 * subscribed.
 */
package kz.albevo.sdk.util.process

interface TorvilioProcessLifecycleOwner {

    fun setFirstActivityLaunchCallback(callback: FirstActivityLaunchCallback?)

    fun setApplicationGoToBackgroundCallback(callback: ApplicationGoToBackgroundCallback?)

    fun setApplicationGoToForegroundCallback(callback: ApplicationGoToForegroundCallback?)

    fun subscribe()

    fun unsubscribe()

}

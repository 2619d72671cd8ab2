/*
 * Callback run when the whole app returns to the foreground.
 */
package kz.albevo.sdk.util.process

fun interface ApplicationGoToForegroundCallback {

    fun onAppForegrounded()

}

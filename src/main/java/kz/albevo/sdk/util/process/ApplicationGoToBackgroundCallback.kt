/*
 * Callback run when the whole app moves to the background.
 */
package kz.albevo.sdk.util.process

fun interface ApplicationGoToBackgroundCallback {

    fun onAppBackgrounded()

}

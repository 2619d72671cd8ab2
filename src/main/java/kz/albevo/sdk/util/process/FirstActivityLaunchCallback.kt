/*
 * Callback run on the app's first start seen by the lifecycle owner.
 */
package kz.albevo.sdk.util.process

fun interface FirstActivityLaunchCallback {

    fun onActivityFirstLaunched()

}

/*
 * Tells whether code runs in the app's main process.
 */
package kz.albevo.sdk.util.process

interface ApplicationProcessResolver {
    fun isMainProcess(): Boolean
}

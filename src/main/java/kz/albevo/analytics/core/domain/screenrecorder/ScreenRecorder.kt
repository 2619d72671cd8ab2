/*
 * Contract for recording screens: add, remove, clear, look up by position, and read the current
 * and previous entries and their names.
 */
package kz.albevo.analytics.core.domain.screenrecorder

interface ScreenRecorder<T> {

    fun add(screen: T)

    fun getScreenAt(position: Int): T

    val currentScreen: T

    val currentScreenName: String

    val previousScreen: T

    val previousScreenName: String

    fun clearRecords()

    fun remove(screen: T): Boolean
}

/*
 * Checks that Logger's static calls reach whatever logger is installed in sLogger even when the
 * level is OFF; each test restores the previous sLogger and the DEBUG level.
 */
package kz.albevo.sdk.util

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class LoggerTest {

    private val collected = mutableListOf<String>()
    private val previous = Logger.sLogger

    @After
    fun restore() {
        Logger.sLogger = previous
        // Resets the level to DEBUG, since the test switched it off.
        Logger.setLevel(Logger.Level.DEBUG)
    }

    @Test
    fun `records reach the installed logger even with printing switched off, as the app starts`() {
        Logger.sLogger = object : Logger() {
            override fun log(level: Level, tag: String, message: String, cause: Throwable?) {
                collected.add("$level $tag $message ${cause?.message}")
            }
        }
        Logger.setLevel(Logger.Level.OFF)

        Logger.e("Tag", null, IllegalStateException("boom"))
        Logger.w("Tag", "careful")

        // The null message of e arrives as an empty string, which gives two spaces, while w with
        // no cause prints "null".
        assertEquals(listOf("ERROR Tag  boom", "WARNING Tag careful null"), collected)
    }
}

/*
 * Memory sizes held as byte counts, e.g. Megabyte(2).byte is 2,097,152.
 */
package kz.albevo.sdk.util

sealed class MemoryUnit(val byte: Long) {

    data class Kilobyte(private val value: Long): MemoryUnit(KILOBYTES * value) {

    }

    data class Megabyte(private val value: Long): MemoryUnit(KILOBYTES * KILOBYTES * value) {

    }
}

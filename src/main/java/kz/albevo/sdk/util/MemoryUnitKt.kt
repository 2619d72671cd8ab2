/*
 * Binary multiplier: one kilobyte is 1024 bytes in unit conversions.
 */
package kz.albevo.sdk.util

internal const val KILOBYTES = 1024L

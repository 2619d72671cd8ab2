/*
 * Holds the userId default used when user JSON omits it.
 */
@file:JvmName("DalbebexApiUserKt")

package kz.dalbebex.user

internal const val EMPTY_USER_ID: Long = 0L

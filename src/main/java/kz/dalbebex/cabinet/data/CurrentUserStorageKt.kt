/*
 * Shared constants for CurrentUserStorage: the default used when a read finds no stored value, and
 * its log tag.
 */
@file:JvmName("CurrentUserStorageKt")

package kz.dalbebex.cabinet.data

import kz.albevo.sdk.util.Logger

internal const val EMPTY_VALUE = ""

internal val TAG: String = Logger.makeLogTag("CurrentUserStorage")

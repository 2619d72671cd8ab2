/*
 * Module-internal log tag for AssetsJsonNodeReader's asset-open failures.
 */
@file:JvmName("AssetsJsonNodeReaderKt")

package kz.dalbebex.data.file

import kz.albevo.sdk.util.Logger

internal val TAG = Logger.makeLogTag("AssetsJsonNodeReader")

/*
 * Module-internal log tag for FileDownloader's failed downloads.
 */
@file:JvmName("FileDownloaderKt")

package kz.dalbebex.data.file

import kz.albevo.sdk.util.Logger

internal val DOWNLOADER_TAG = Logger.makeLogTag("FileDownloader")

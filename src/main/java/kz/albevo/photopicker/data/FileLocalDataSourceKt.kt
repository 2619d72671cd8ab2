package kz.albevo.photopicker.data

internal const val ANDROID_DATA = "Android/data/"

internal const val JPEG_FORMAT = ".jpg"

/**
 * Leading and trailing slashes matter: it joins the package name to the file name.
 */
internal const val FILES_PHOTOS = "/files/photos/"

internal const val DASH = "-"

/**
 * Restarts for each new FileLocalDataSource, so names rely on the timestamp across instances.
 */
internal const val INITIAL_COUNTER_VALUE = 0

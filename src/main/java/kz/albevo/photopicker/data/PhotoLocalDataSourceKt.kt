package kz.albevo.photopicker.data

internal const val BUCKET_DISPLAY_NAME = "bucket_display_name"

internal const val INVALID_COLUMN_ID = -1

/**
 * Shown as the album name when the bucket column is absent or null.
 */
internal const val EMPTY_ALBUM_NAME = "..."

package kz.dalbebex.post.presentation.saved

/**
 * Fallback source label for when no source is supplied.
 */
private const val DEFAULT_SOURCE = "unknown"

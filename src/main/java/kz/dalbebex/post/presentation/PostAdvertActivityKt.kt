package kz.dalbebex.post.presentation

private const val PROGRESS_BAR_STEP = 1

private const val PROGRESS_KEY = "progress"

/**
 * Public so other screens in this package can share the same text limit.
 */
const val TEXT_LENGTH_LIMIT = 100

private const val FOCUS_DELAY_MILLIS = 100L

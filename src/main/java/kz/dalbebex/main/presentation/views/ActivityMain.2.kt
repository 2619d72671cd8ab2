package kz.dalbebex.main.presentation.views

/**
 * Used when no position is selected; valid positions are non-negative.
 */
private const val DEFAULT_POSITION = -1
/**
 * Cabinet badge count limit; larger counts are capped at this.
 */
private const val CABINET_BADGE_COUNT_LIMIT = 9
private const val MESSAGE_BADGE_COUNT_LIMIT = 99

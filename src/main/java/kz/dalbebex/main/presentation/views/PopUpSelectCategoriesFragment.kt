package kz.dalbebex.main.presentation.views

/**
 * Delay in milliseconds applied after a press.
 */
private const val DELAY_PRESS_TIME_MS = 200L

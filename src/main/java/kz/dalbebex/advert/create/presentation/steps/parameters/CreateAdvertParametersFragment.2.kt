package kz.dalbebex.advert.create.presentation.steps.parameters

/**
 * Bundle keys under which the fragment's parameter state and scroll offset are saved and restored.
 */
private const val KEY_PARAMS = "key_parameters"
private const val KEY_SCROLL_Y = "key_scroll_y"

private const val SCROLL_TO_VIEW_INTERVAL = 1000L
private const val REMOVE_SCROLL_LISTENER_DELAY_MS = 1000L

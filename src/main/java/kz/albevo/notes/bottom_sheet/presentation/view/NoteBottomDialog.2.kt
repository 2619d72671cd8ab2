package kz.albevo.notes.bottom_sheet.presentation.view

/**
 * Counter text is an integer count, a slash, then a string such as the limit.
 */
private const val COUNTER_TEXT_FORMAT = "%d/%s"
private const val DELAY_MILLS = 200L

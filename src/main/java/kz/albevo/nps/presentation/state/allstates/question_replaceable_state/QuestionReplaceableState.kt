package kz.albevo.nps.presentation.state.allstates.question_replaceable_state

/**
 * These layout constants are declared here but nothing in this file reads them.
 */
private const val FIRST_POSITION = 0

private const val SHADOW_TOP = 10

private const val SHADOW_LEFT = 0

private const val NO_TOOLBAR_ELEVATION = 0f

private const val TITLE_POSITION = 1

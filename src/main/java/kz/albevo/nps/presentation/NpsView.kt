package kz.albevo.nps.presentation

/**
 * Separator used to split or join NPS event names in one string.
 */
private const val NPS_EVENT_SEPARATOR = ","

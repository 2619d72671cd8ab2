/*
 * File-private constants for a list position, a collapse duration in milliseconds, a source label
 * and a dialog tag.
 */
package kz.dalbebex.advert.details.presentation

private const val TOP_POSITION = 0
private const val COLLAPSE_VIEW_SPEED_MS = 1000
private const val ADVERT_DETAILS_SOURCE = "advert"
private const val TAG_CALL_DIALOG = "call_dialog"

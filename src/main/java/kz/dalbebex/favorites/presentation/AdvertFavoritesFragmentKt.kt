/*
 * Constants for the favorites screen, including a 20 ms vibration duration.
 */
package kz.dalbebex.favorites.presentation

private const val LIST_VISIBLE_ITEMS_THRESHOLD: Int = 0

const val FAVORITES_VIBRATION_DURATION_MILLIS: Long = 20

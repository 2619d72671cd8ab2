/*
 * Internal constants for BulletListView: margins, line spacing multiplier, span start.
 */
package kz.albevo.kolesadesign.bullet_list

internal const val NO_MARGIN = 0

internal const val DEFAULT_LINE_SPACING_MULTIPLIER = 1F

internal const val SPAN_START_INDEX = 0

/*
 * Default gap, radius and color for BulletPointSpan's constructor parameters.
 */
package kz.albevo.kolesadesign.bullet_list

internal const val STANDARD_GAP_WIDTH = 2

internal const val STANDARD_BULLET_RADIUS = 4

internal const val STANDARD_COLOR = 0

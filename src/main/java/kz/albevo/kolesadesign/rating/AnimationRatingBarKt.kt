/*
 * Star count, plus star size and horizontal margin in dp.
 */
package kz.albevo.kolesadesign.rating

internal const val RATING_SIZE = 5

internal const val RATING_ITEM_SIZE = 32.0F

internal const val RATING_ITEM_HORIZONTAL_MARGIN = 8.0F

/*
 * Offset and favorite type code used in requests to the favorites server.
 */
package kz.dalbebex.favorites.complex.data

internal const val NO_OFFSET: Int = 0

internal const val TYPE_COMPLEX: Int = 2

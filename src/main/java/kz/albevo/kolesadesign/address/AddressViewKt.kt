/*
 * Internal constants for AddressView: a zero margin and 16sp text size.
 */
package kz.albevo.kolesadesign.address

internal const val NO_PADDING = 0

internal const val TEXT_SIZE_16 = 16F

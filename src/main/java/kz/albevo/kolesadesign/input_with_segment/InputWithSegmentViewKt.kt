/*
 * Holds constants used by InputWithSegmentView for blank input errors and length limits.
 */
@file:JvmName("InputWithSegmentViewKt")

package kz.albevo.kolesadesign.input_with_segment

const val EMPTY_STRING = ""
const val NO_MAX_SYMBOLS = 0

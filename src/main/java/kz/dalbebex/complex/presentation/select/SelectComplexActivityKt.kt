/*
 * Fallback values that the select-complex activity passes to its view model when intent extras are
 * missing.
 */
@file:JvmName("SelectComplexActivityKt")

package kz.dalbebex.complex.presentation.select

const val DEFAULT_CHOSEN_COMPLEX_ID = ""
const val NO_REGION_ID = "-1"

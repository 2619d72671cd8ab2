/*
 * Defines the bundle key under which the bottom sheet router stores the ComplexMap.
 */
@file:JvmName("ComplexBottomSheetDialogRouterKt")

package kz.dalbebex.complex.results.map.presentation.router

const val COMPLEX_KEY = "complex"

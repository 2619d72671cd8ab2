/*
 * Holds one private string constant, visible only inside this file.
 */
@file:JvmName("SelectComplexViewModelKt")

package kz.dalbebex.complex.presentation.select

private const val EMPTY_VALUE = ""

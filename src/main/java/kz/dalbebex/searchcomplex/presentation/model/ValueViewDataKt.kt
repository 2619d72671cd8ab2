/*
 * Declares a private empty-type constant usable only inside this file.
 */
package kz.dalbebex.searchcomplex.presentation.model

private const val EMPTY_TYPE = ""

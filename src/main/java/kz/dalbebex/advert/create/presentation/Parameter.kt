/*
 * EMPTY is the blank string that the parameter classes send or store for unset values.
 */
package kz.dalbebex.advert.create.presentation

const val EMPTY = ""

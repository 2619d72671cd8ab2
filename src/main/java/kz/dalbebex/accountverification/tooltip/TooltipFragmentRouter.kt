/*
 * String constants shared across the package as the x and y keys.
 */
package kz.dalbebex.accountverification.tooltip

const val X_KEY = "x"
const val Y_KEY = "y"

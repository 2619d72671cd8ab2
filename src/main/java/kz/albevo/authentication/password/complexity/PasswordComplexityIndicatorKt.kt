/*
 * Number of equal-width segments the indicator divides its measured width into.
 */
package kz.albevo.authentication.password.complexity

internal const val STROKE_COUNT = 3

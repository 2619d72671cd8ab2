/*
 * Holds a file-private empty-string constant for cookie values.
 */
package kz.dalbebex.api.cdn

private const val EMPTY_COOKIE = ""

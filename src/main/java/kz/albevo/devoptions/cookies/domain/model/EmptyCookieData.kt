/*
 * A CookieData built with EMPTY_STRING passed as both constructor arguments.
 */
package kz.albevo.devoptions.cookies.domain.model

private const val EMPTY_STRING = ""

class EmptyCookieData : CookieData(EMPTY_STRING, EMPTY_STRING)

package kz.albevo.postadvert.domain

/**
 * Private to this file and not read by any code here.
 */
private const val EMPTY = ""

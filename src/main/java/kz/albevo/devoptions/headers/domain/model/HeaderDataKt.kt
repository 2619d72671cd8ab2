@file:JvmName("HeaderDataKt")

package kz.albevo.devoptions.headers.domain.model

/**
 * File-private, so it is visible only within this file.
 */
private const val EMPTY_STRING = ""

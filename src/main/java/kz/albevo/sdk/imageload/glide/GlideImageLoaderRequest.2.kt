package kz.albevo.sdk.imageload.glide

/**
 * Shared empty value for this file's code.
 */
private const val EMPTY_STRING = ""

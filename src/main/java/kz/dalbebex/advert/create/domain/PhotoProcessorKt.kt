@file:JvmName("PhotoProcessorKt")

package kz.dalbebex.advert.create.domain

import kz.albevo.sdk.util.Logger

private const val CONTENT_SCHEME: String = "content"

private const val TOP_LEFT: Int = 0

/**
 * Accepted photo dimension range in pixels: from 400x300 up to 5000x3750, both a 4:3 ratio.
 */
const val IMAGE_WIDTH_MIN: Int = 400
const val IMAGE_HEIGHT_MIN: Int = 300
const val IMAGE_WIDTH_MAX: Int = 5000
const val IMAGE_HEIGHT_MAX: Int = 3750
/**
 * Upper bound for the downsampling factor when decoding a photo, so at most every 8th pixel per
 * side.
 */
private const val IMAGE_SAMPLE_SIZE_MAX: Int = 8
/**
 * Longest bitmap side in pixels allowed after decoding.
 */
const val IMAGE_MAX_BITMAP_DIMENSION: Int = 2048

private val TAG: String = Logger.makeLogTag("PhotoProcessor")

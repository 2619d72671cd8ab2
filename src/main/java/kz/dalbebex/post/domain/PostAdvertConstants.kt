/*
 * Defines the photo limit, 100, as a package-level compile-time constant.
 */
package kz.dalbebex.post.domain

const val PHOTO_LIMIT = 100

/*
 * Top-level photo limit constant; JvmName places it in class ComplexAdvertKt.
 */
@file:JvmName("ComplexAdvertKt")

package kz.dalbebex.complex.domain.model

const val COMPLEX_PHOTO_MAX_COUNT = 5

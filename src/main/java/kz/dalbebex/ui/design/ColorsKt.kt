/*
 * Exposes the primary color as an opaque ARGB extension on Color.Companion.
 */
@file:JvmName("ColorsKt")

package kz.dalbebex.ui.design

import androidx.compose.ui.graphics.Color

val Color.Companion.DalbebexPrimary
    get() = Color(0xFFFFDD61)

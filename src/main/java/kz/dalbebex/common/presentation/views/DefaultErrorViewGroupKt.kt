/*
 * Zero means obtainStyledAttributes consults no default style attribute or resource.
 */
package kz.dalbebex.common.presentation.views

internal const val DEF_STYLE_ATTR = 0

internal const val DEF_STYLE_RES = 0

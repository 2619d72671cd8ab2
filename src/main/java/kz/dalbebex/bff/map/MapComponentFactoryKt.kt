/*
 * Component name that MapComponentFactory resolves to a map preview.
 */
package kz.dalbebex.bff.map

internal const val PREVIEW_COMPONENT = "preview"

/*
 * Tells whether a loading indicator belongs at the top or bottom.
 */
package kz.dalbebex.common.presentation.model

enum class LoadablePosition {
    TOP,
    BOTTOM
}

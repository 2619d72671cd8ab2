/*
 * Which edge of the tooltip alert shows its pointing arrow.
 */
package kz.dalbebex.complex.tooltip

enum class ArrowSide {
    Top,
    Bottom
}

/*
 * Holds a flat plan's nullable title, starting price and custom flag. As a plain class, its
 * instances compare by reference.
 */
package kz.dalbebex.complex.domain.model

class ComplexFlatPlan(
    val title: String?,
    val priceFrom: String?,
    val customFlatPlan: Boolean?
)

/*
 * Holds a single preset amount as a Long value.
 */
package kz.albevo.payments.domain.models.balancefillscreen

data class AmountPreset(
    val value: Long
)

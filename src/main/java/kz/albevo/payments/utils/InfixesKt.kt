/*
 * Float range that stops 0.1 short of the end: 1f until 2f is 1.0..1.9.
 */
package kz.albevo.payments.utils

internal infix fun Float.until(value: Float): ClosedFloatingPointRange<Float> {
    return this..value - 0.1f
}

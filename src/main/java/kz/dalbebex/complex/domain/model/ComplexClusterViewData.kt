/*
 * Wraps a cluster's item count together with its complex details, and derives icon text, sold
 * state and a sold ratio from them.
 */
package kz.dalbebex.complex.domain.model

private const val VALUE_NO_ITEMS = 0

data class ComplexClusterViewData(
    val id: String,
    val type: String,
    val number: Int,
    val complexInfo: ComplexInfo,
    val complexLocation: ComplexLocation,
) {
    val iconContent: String get() = complexInfo.iconContent

    fun isSingleItem() = number == VALUE_NO_ITEMS

    fun isSold() = complexInfo.soldCount > 0

    /**
     * Float division, so soldCount 3 over number 12 gives 0.25; a number of 0 yields Infinity or
     * NaN.
     */
    val angle: Float get() = complexInfo.soldCount.toFloat() / number
}

/*
 * Describes one quick filter. Its region and badge counts are computed from params on every read
 * rather than stored.
 */
package kz.dalbebex.complex.domain.model

data class ComplexQuickFilter(
    val id: String,
    val title: String,
    val params: ComplexQuickFilterParams,
    val isPreset: Boolean,
    val resetParams: ComplexQuickFilterResetParams?,
) {
    val regionParamsCount: Int
        get() = params.getRegionParamsCount()

    val filterAmountForBadge: Int
        get() = params.getFilterAmountForBadge()

    /**
     * A whitespace-only id or title also counts as no content.
     */
    fun hasContent(): Boolean {
        return id.isNotBlank() && title.isNotBlank()
    }
}

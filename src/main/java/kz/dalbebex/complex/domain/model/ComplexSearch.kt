/*
 * Carries one page of adverts with paging counts and a title; only quickFilters cannot be null.
 */
package kz.dalbebex.complex.domain.model

class ComplexSearch(
    val title: String?,
    val complexTotalNumber: Int?,
    val pageSize: Int?,
    val page: Int?,
    val data: List<ComplexAdvert>?,
    val quickFilters: List<ComplexQuickFilter>,
)

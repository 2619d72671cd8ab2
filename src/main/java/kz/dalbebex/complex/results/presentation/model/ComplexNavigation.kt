/*
 * Closed set of navigation destinations, each carrying its own payload as data.
 */
package kz.dalbebex.complex.results.presentation.model

import kz.dalbebex.ordercall.presentation.OrderCallComplexViewData

sealed class ComplexNavigation {

    /**
     * The phone is required, but complexId may be null.
     */
    data class ConsultationDialog(val phone: String, val complexId: Long?) : ComplexNavigation()

    data class OrderCallDialog(val orderCallComplexViewData: OrderCallComplexViewData) : ComplexNavigation()

    data class MakeCall(val phone: String) : ComplexNavigation()
}

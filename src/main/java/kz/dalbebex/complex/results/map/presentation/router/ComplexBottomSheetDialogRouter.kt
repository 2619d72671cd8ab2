/*
 * Creates a ComplexBottomSheetDialog carrying the chosen ComplexMap in its arguments bundle, which
 * survives fragment recreation.
 */
package kz.dalbebex.complex.results.map.presentation.router

import android.os.Bundle
import kz.dalbebex.complex.domain.model.ComplexMap
import kz.dalbebex.complex.results.map.presentation.view.ComplexBottomSheetDialog

class ComplexBottomSheetDialogRouter {

    fun createFragment(complex: ComplexMap): ComplexBottomSheetDialog {
        return ComplexBottomSheetDialog().apply {
            arguments = Bundle().apply {
                // Stored under COMPLEX_KEY; any reader must use that same key.
                putParcelable(COMPLEX_KEY, complex)
            }
        }
    }
}

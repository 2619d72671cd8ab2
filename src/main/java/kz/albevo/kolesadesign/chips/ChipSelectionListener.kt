/*
 * Callback fired whenever any submitted chip changes its checked state.
 */
package kz.albevo.kolesadesign.chips

interface ChipSelectionListener {
    fun onChipSelectionChange()
}

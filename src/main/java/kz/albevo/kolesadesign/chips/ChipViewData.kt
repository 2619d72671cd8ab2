/*
 * One chip's id, label and initial checked state.
 */
package kz.albevo.kolesadesign.chips

data class ChipViewData(val id: Int, val title: String, val isChecked: Boolean)

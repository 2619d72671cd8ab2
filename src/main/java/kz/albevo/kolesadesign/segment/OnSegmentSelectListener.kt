/*
 * Callback that receives the position of a segment the user newly selected by tapping.
 */
package kz.albevo.kolesadesign.segment

interface OnSegmentSelectListener {
    fun onSegmentSelect(index: Int)
}

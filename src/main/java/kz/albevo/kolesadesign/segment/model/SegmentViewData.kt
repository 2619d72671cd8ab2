/*
 * Holds the segment list and which index starts active, defaulting to zero.
 */
package kz.albevo.kolesadesign.segment.model

data class SegmentViewData(
    val segments: List<SegmentViewItemData>,
    val activeSegmentIndex: Int = DEFAULT_SEGMENT_ACTIVE_INDEX,
)

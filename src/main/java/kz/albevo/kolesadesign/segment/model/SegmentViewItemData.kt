package kz.albevo.kolesadesign.segment.model

/**
 * One segment of a segment view; [text] is its caption.
 */
data class SegmentViewItemData(
    val text: String,
)

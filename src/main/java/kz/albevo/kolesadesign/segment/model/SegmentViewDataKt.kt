/*
 * Default active segment index, used by SegmentViewData when no index is given.
 */
package kz.albevo.kolesadesign.segment.model

const val DEFAULT_SEGMENT_ACTIVE_INDEX = 0

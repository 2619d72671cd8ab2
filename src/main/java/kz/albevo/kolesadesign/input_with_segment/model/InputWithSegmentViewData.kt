package kz.albevo.kolesadesign.input_with_segment.model

import kz.albevo.kolesadesign.segment.model.SegmentViewData

/**
 * A data model for InputWithSegmentView for keeping all the general information
 */
data class InputWithSegmentViewData(
    val title: String,
    val prefilledText: String,
    val hint: String,
    val inputType: Int,
    val segmentViewData: SegmentViewData,
    val maxSymbols: Int,
    val shouldDivideByGroups: Boolean = false
)

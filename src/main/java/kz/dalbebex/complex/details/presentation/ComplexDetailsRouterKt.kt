/*
 * Intent extra keys and path segment indexes used by ComplexDetailsRouter to read complex aliases.
 */
package kz.dalbebex.complex.details.presentation

const val URL_KEY = "url"

const val COMPLEX_ALIAS_KEY = "complex_alias"

const val QUERY_PARAMETERS_KEY = "query_parameters"

/**
 * At this many path segments or more, the router reads region/complex instead of a single alias.
 */
internal const val SEGMENTS_WITH_REGION_SIZE = 3

internal const val REGION_SEGMENT_POSITION = 1

internal const val COMPLEX_DETAIL_SEGMENT_POSITION = 1

internal const val COMPLEX_DETAIL_SEGMENT_POSITION_AFTER_REGION = 2

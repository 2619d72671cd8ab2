package kz.dalbebex.search.results.clusters.presentation

/**
 * Keys follow the search API's bracketed query parameter format.
 */
private const val GEO_HAS_CELL_KEY = "query[data][map.location][geohash_cell]"
private const val PRECISION_KEY = "query[data][map.location][precision]"
private const val OFFSET_KEY = "offset"
private const val IS_CLUSTER_ADVERT_AMOUNT_LOG_SENT = "IS_CLUSTER_ADVERT_AMOUNT_LOG_SENT"
private const val DEFAULT_OFFSET = 0
/**
 * Page size; with offset 0 and limit 25, the next page starts at offset 25.
 */
private const val DEFAULT_LIMIT = 25

package kz.dalbebex.search.results.clusters.presentation

/**
 * Count used when no advert amount is known.
 */
private const val DEFAULT_FOUND_ADVERT_AMOUNT = 0
